/*
 * Builds and drives the write editor's slide-up popups through one SPopupManager: an
 * object-properties popup, a table-properties popup, a chart popup with tab, title and docking
 * off, and a page-setup popup whose size, margin and page-number entries each open a second-level
 * depth content. initailizeNewSPopup must run before initPageSetupMenu, because the page-setup
 * code uses mSPopupManager without creating it. Page-setup choices reach the document through
 * ActionItem.onAction with an action id and the chosen value. A static id table, shared by every
 * instance, maps item and action ids to depth-content ids, so other code can find a depth content
 * from its item id.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.res.Resources;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.UnitConverter;
import com.tf.common.util.algo.IntMap;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectedListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.SPopupStateListener;
import com.tf.thinkdroid.spopup.v2.SPopupView;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.IconItem;
import com.tf.thinkdroid.spopup.v2.item.LabelItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem;
import com.tf.thinkdroid.spopup.v2.item.SubMenuItem;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonPanel;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;
import com.tf.thinkdroid.write.ni.ui.spopup.InsertObjectSPopup;
import com.tf.thinkdroid.write.ni.ui.spopup.ObjectPropertiesSPopup;
import com.tf.thinkdroid.write.ni.ui.spopup.TablePropertiesSPopup;
import com.tf.thinkdroid.write.ni.util.PageSizeUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class WriteEditorSPopupHandler
{
	public AbstractWriteActivity mWriteActivity;
	public Resources res;
	/**
	 * Set by initailizeNewSPopup or lazily by getSPopupManager; the page-setup methods use it
	 * directly and need it set first.
	 */
	public SPopupManager mSPopupManager;
	protected ObjectPropertiesSPopup mObjectPropertiesSPopup;
	protected TablePropertiesSPopup mTablePropertiesSPopup;
	protected InsertObjectSPopup mInsertObjectSPopup;
	/**
	 * Created with the page-number depth content in createPageSetupDepthContent; the page-setup
	 * listener calls resetSelectItem on it each time that depth is opened.
	 */
	WritePageNumberSetupView mNumberSetupView;

	public int mInsertChartItemId;
	public int mChangeChartTypeItemId;
	public int mChangeChartStyleItemId;

	public int insertChartSubTabActionId;

	public int mDepthInsertChartId;
	/**
	 * Item ids (mPage*Id) come from SPopupView.addItem in initPageSetupContent, and depth ids
	 * (mDepth*Id) come from DepthContent.getId in createPageSetupDepthContent. The page-setup
	 * listener pairs each item id with its depth id, and all of them stay 0 until
	 * initPageSetupMenu runs.
	 */
	int mPageNumberId;

	private int mSpopupChartMenuId;

	public int mDepthChangeChartTypeId;
	int mDepthPageNumberId;

	int mDepthPageMarginId;

	int mPageMarginId;

	int mPageSizeId;
	int mDepthPageSizeId;

	private int mSPopupPageSetupMenuId;
	private int mDepthPageHeaderId;
	private int mDepthPageFooterId;

	public WriteEditorSPopupHandler(AbstractWriteActivity context) {
		mWriteActivity = context;
		res = mWriteActivity.getResources();
	}

	public void initailizeNewSPopup() {
		// Always builds a fresh manager, replacing one that getSPopupManager may have made
		// earlier; every popup created below lives on this new one.
		mSPopupManager = new SPopupManager(mWriteActivity);
		WriteEditorUIManager manager = (WriteEditorUIManager) mWriteActivity.getWriteUIManager();
		if (manager.getContextMenuHandler() != null) {
			manager.getContextMenuHandler().getContextMenu();
		}

		mObjectPropertiesSPopup = new ObjectPropertiesSPopup(mWriteActivity, mSPopupManager);

		mTablePropertiesSPopup = new TablePropertiesSPopup(mWriteActivity, mSPopupManager);

		// Runs last, so the chart popup is created on the manager set above.
		initChartProperties();
	}

	 /**
	  * Creates the chart popup with tab, title and docking turned off and records its id for
	  * getSpopupChartMenuId. It then passes the popup to the public overload to be filled and
	  * builds the change-chart-type depth content.
	  */
	 private void initChartProperties() {
		// chart sub popup
		SPopupView subPopupView = mSPopupManager.createSPopupView(false);
		subPopupView.setTabVisible(false);
		subPopupView.setTitleVisible(false);
		subPopupView.setDockable(false);

		mSpopupChartMenuId = subPopupView.getId();

		initChartProperties(subPopupView);

		createChangeChartTypeDepthContent();
	}

	public void initChartProperties(SPopupView subPopupView) {

	}

	public void initChartContent(SPopupView subPopupView) {
	}

	/** A choice of a popup that its own listener does not take is handed to the action of its id. */
	protected void retryItemSelection(int index, int itemId) {
		mWriteActivity.getWriteActionManager().performAction(itemId);
	}

	public void createInsertChartDepthContent() {
	}

	public void createChangeChartTypeDepthContent() {
	}

	public void onChartTypeChanged(ShapeInfo shapeInfo) {
	}

	public void onChartStyleChanged(ShapeInfo shapeInfo) {
	}

	public ObjectPropertiesSPopup getObjectPropertiesSopUp() {
		return mObjectPropertiesSPopup;
	}

	public TablePropertiesSPopup getTablePropertiesSopUp() {
		return mTablePropertiesSPopup;
	}

	public SPopupManager getSPopupManager() {
		// Creates the manager lazily when initailizeNewSPopup has not run yet; a later
		// initailizeNewSPopup call replaces it.
		if (mSPopupManager == null) {
			mSPopupManager = new SPopupManager(mWriteActivity);
		}
		return mSPopupManager;
	}

	public SPopupView getMainSPopUp() {
		// Throws NullPointerException if initailizeNewSPopup has not yet created the
		// object-properties popup.
		return (SPopupView) mObjectPropertiesSPopup.getSPopUp();
	}

	/**
	 * Page Setup 관련 아이템 초기화
	 */
	public void initPageSetupMenu() {
		// Needs mSPopupManager already set; unlike the chart popup, this one shows a title.
		SPopupView subPopupView = mSPopupManager.createSPopupView(false);
		subPopupView.setTitleVisible(true);
		subPopupView.setDockable(false);

		// Returned by getSPopupPageSetupMenuId.
		mSPopupPageSetupMenuId = subPopupView.getId();

		// Items come first, then the depth contents they open, then the listener. The listener
		// compares against item ids from the first step and depth ids from the second, and it
		// calls mNumberSetupView, which the second step creates.
		initPageSetupContent(subPopupView);
		createPageSetupDepthContent(subPopupView);
		initPageSetupStateListener(subPopupView);
	}

	/**
	 * Stat listener 설정 메소드
	 * 
	 * @param subPopupView
	 */
	private void initPageSetupStateListener(SPopupView subPopupView) {
		subPopupView.addListener(new SPopupStateListener() {

			public void onSubTabActionChanged(int scrollIndex, int subTabActionLocation) {
			}
			
			@Override
			public void onGuideButtonChanged(int guideAction, boolean state) {
			}
			
			@Override
			public void onTabActionChanged(int id, int location) {
			}

			@Override
			public void onItemSelected(int actionId, int id) {

				// Each submenu item opens its own depth content. The second argument (1, 3 or 4)
				// is passed again to hideDepthContent when that depth closes, so each pair must
				// match. The orientation group is not matched here.
				if (id == mPageSizeId) {
					mSPopupManager.showDepthContent(mDepthPageSizeId, 1);
				} else if (id == mPageMarginId) {
					mSPopupManager.showDepthContent(mDepthPageMarginId, 3);
				} else if (id == mPageNumberId) {
					mSPopupManager.showDepthContent(mDepthPageNumberId, 4);
					// Clears the previous page-number selection each time that depth opens.
					mNumberSetupView.resetSelectItem();
				}
			}

			@Override
			public void onTabActionContentChanged(int id, int actionId) {
			}

			@Override
			public void onValueChanged(Object value, int id) {
			}

			@Override
			public void onPopupDocked(int orientation) {
			}

			@Override
			public void onPopupUndocked(int orientation) {
			}

			@Override
			public void onPopupShown(int orientation) {
				// Only on a screen that is not large, and when getOrientation() returns 1, does
				// the main layout get bottom space equal to the tab action height.
				if (!DisplayUtils2.isLargeScreen(mWriteActivity)
					&& mWriteActivity.getOrientation() == 1) {

					mWriteActivity.setShowUiMainLayoutMargin(0, 0, 0, SpopupResources.getTabActionHeight(mWriteActivity));

					final View view = mWriteActivity.findViewById(R.id.write_main_ui);
					if (view != null) {
						view.requestLayout();
					}

					// Posted to the activity's handler, so a second layout request runs after this
					// callback has returned and the margin change has been handled.
					mWriteActivity.getHandler().post(new Runnable() {

						@Override
						public void run() {
							if (view != null) {
								view.requestLayout();
							}
						}
					});
				}
			}

			@Override
			public void onPopupHidden(int orientation) {
				// Clears the margin on any screen that is not large, without the orientation check
				// used when showing. A margin set in one orientation is therefore still removed
				// after rotating.
				if (!DisplayUtils2.isLargeScreen(mWriteActivity)) {
					mWriteActivity.setShowUiMainLayoutMargin(0, 0, 0, 0);

					View view = mWriteActivity.findViewById(R.id.write_main_ui);
					if (view != null) {
						view.requestLayout();
					}

				}

			}
		});
	}

	/**
	 * spopup page setup content 를 설정한다.
	 * 
	 * @param subPopupView
	 */
	private void initPageSetupContent(SPopupView subPopupView) {
		Resources res = mWriteActivity.getResources();

		subPopupView.setTitle(res.getString(R.string.write_page_setup), -1, -1);

		String title = res.getString(R.string.write_page_size);
		// The same title string names the category and is passed to addItem for its item, so title
		// is reassigned before each section.
		subPopupView.addCategory(title, R.drawable.sp_write_submenu_page_size);
		// This returned id is what the page-setup listener compares in onItemSelected to open the
		// page-size depth.
		mPageSizeId = subPopupView.addItem(title, new SubMenuItem(mWriteActivity, title, true,
			R.id.common_page_size, res.getString(R.string.write_page_size)));

		title = res.getString(R.string.write_page_orientation);
		subPopupView.addCategory(title, R.drawable.sp_write_submenu_page_orientation);
		int selectItem = 4;
		GroupButtonPanel groupButtonView = new GroupButtonPanel(mWriteActivity,
			selectItem, R.id.common_page_orientation);

		// Both buttons carry the group id R.id.common_page_orientation next to their own portrait
		// or landscape id.
		groupButtonView.addButton(new GroupButtonItem(mWriteActivity,
			R.drawable.sp_write_btn_page_orientation_portrait,
			R.id.common_page_orientation_portrait, R.id.common_page_orientation,
			res.getString(R.string.write_orientation_portrait)));

		groupButtonView.addButton(new GroupButtonItem(mWriteActivity,
			R.drawable.sp_write_btn_page_orientation_landscape,
			R.id.common_page_orientation_landscape, R.id.common_page_orientation,
			res.getString(R.string.write_orientation_landscape)));

		// Unlike the other sections, the orientation group's item id is not kept, so choosing it
		// opens no depth content.
		subPopupView.addItem(title, groupButtonView);

		title = res.getString(R.string.write_page_margin);
		subPopupView.addCategory(title, R.drawable.sp_write_submenu_page_margins);
		mPageMarginId = subPopupView.addItem(title, new SubMenuItem(mWriteActivity, title, true,
			R.id.common_page_margin, res.getString(R.string.write_page_margin)));

		title = res.getString(R.string.write_page_number);
		subPopupView.addCategory(title, R.drawable.sp_write_submenu_page_number);
		mPageNumberId = subPopupView.addItem(title, new SubMenuItem(mWriteActivity, title, true,
			R.id.common_page_number, res.getString(R.string.write_page_number)));

	}

	/**
	 * @param subPopupView
	 */
	private void createPageSetupDepthContent(SPopupView subPopupView) {

		// pagesize
		final DepthContent pageSizeDepth = mSPopupManager.createDepthContent();
		pageSizeDepth.addRow();

		String[] pageSizeStrList = PageSizeUtils.getPageSizeStrList(mWriteActivity);

		// Rows come from PageSizeUtils; the chosen row arrives as subId and is sent unchanged as
		// the page-size action value.
		ListItemPanel view1 = new ListItemPanel(mWriteActivity, pageSizeStrList, R.id.common_page_size);
		view1.setItemSelectedListener(new ItemSelectedListener() {

			@Override
			public void onItemSelected(int actionId, int subId) {
				// One tap both applies the size and closes the depth, using the same 1 that was
				// used to show it.
				ActionItem.onAction(mWriteActivity, R.id.common_page_size, subId);
				mSPopupManager.hideDepthContent(mDepthPageSizeId, 1);
			}
		});

		pageSizeDepth.addItem("Page Size", view1);

		pageSizeDepth.addListener(new ItemSelectedListener() {

			public void onItemSelected(int actionId, int id) {

				// Only the back action closes the depth here; other ids are ignored.
				if (id == R.id.common_action_back) {
					mSPopupManager.hideDepthContent(pageSizeDepth.getId(), 1);
				}
			};
		});
		mDepthPageSizeId = pageSizeDepth.getId();
		// Lets getDepthViewId(R.id.common_page_size) find this depth.
		mDepthViewIdMap.put(R.id.common_page_size, mDepthPageSizeId);
		// the status manager reads the page size and margin pages by the actions' ids (8888253, 8888254)
		mDepthViewIdMap.put(8888253, mDepthPageSizeId);

		// MARGIN
		final DepthContent pageMarginDepth = mSPopupManager.createDepthContent();
		// Copied into a final local so the listener below can use it; it equals
		// mDepthPageMarginId, which is set at the end.
		final int pageMarginDepthId = pageMarginDepth.getId();

		pageMarginDepth.addRow();

		CaptionItem2 view2 = new CaptionItem2(mWriteActivity, R.string.write_page_margin,
			R.id.common_page_margin);
		pageMarginDepth.addItem("margin", view2);
		pageMarginDepth.addListener(new ItemSelectedListener() {

			@Override
			public void onItemSelected(int actionId, int id) {

				if (id == R.id.common_action_back) {
					mSPopupManager.hideDepthContent(pageMarginDepthId, 3);
				} else {
					// Any id other than back is treated as apply: all seven spinner values are
					// read back from the depth content that the UI manager finds for the
					// page-margin item id.
					WriteEditorUIManager manager = (WriteEditorUIManager) mWriteActivity.getWriteUIManager();
					float[] attr = new float[7];
					DepthContent pageMarginDepth = manager.getSPopupManager().getDepthContent(
						manager.getSPopupDepthViewId(R.id.common_page_margin));
					// attr follows the spinner order built below: top, bottom, left, right,
					// header, footer, gutter (ids 8888258 to 8888264). Each value is unboxed from
					// Float.
					attr[0] = (Float) pageMarginDepth
						.getItemValue(8888258);
					attr[1] = (Float) pageMarginDepth
						.getItemValue(8888259);
					attr[2] = (Float) pageMarginDepth
						.getItemValue(8888260);
					attr[3] = (Float) pageMarginDepth.getItemValue(8888261);
					attr[4] = (Float) pageMarginDepth.getItemValue(8888262);
					attr[5] = (Float) pageMarginDepth.getItemValue(8888263);
					attr[6] = (Float) pageMarginDepth.getItemValue(8888264);

					PageInfo pageInfo = new PageInfo();
					// Fills pageInfo with the current document's page size. Its height and width
					// are converted with UnitConverter before being compared with the spinner
					// sums.
					mWriteActivity.getWriteInterface().getPageInfo(mWriteActivity.getDocId(),
						pageInfo);

					float daxis_v = UnitConverter.convert(0, pageInfo.height, 3);
					float daxis_h = UnitConverter.convert(0, pageInfo.width, 3);
					// Top plus bottom must stay below the converted height. Left, right and gutter
					// plus a fixed 1.26 must stay below the converted width. Header and footer are
					// not checked. Example: with a converted width of 21.0, left 3, right 3 and
					// gutter 0 give 7.26, which is accepted; left 10 and right 10 give 21.26,
					// which is rejected.
					boolean isTooLargeTopBottom = attr[0] + attr[1] >= daxis_v;
					boolean isTooLargeLR = attr[2] + attr[3] + attr[6] + 1.26 >= daxis_h;

					// The height check comes first, so if both sums are too large only the height
					// message shows. In either case the depth stays open.
					if (isTooLargeTopBottom) {
						if (manager != null) {
							manager.showToastMessage(mWriteActivity.getResources().getString(
								R.string.write_too_large_page_height_margin));
						}
					} else if (isTooLargeLR) {
						if (manager != null) {
							manager.showToastMessage(mWriteActivity.getResources().getString(
								R.string.write_too_large_page_width_margin));
						}
					} else {
						// Only margins that pass both checks are applied; the depth then closes
						// with the same 3 used to show it.
						ActionItem
							.onAction(mWriteActivity, R.id.common_page_margin, attr);
						mSPopupManager.hideDepthContent(pageMarginDepthId, 3);
					}
				}
			}
		});

		pageMarginDepth.addRow();

		IconItem iTop = new IconItem(mWriteActivity, R.drawable.sp_write_icon_margin_top, -1);
		pageMarginDepth.addItem("margin", iTop);

		// All seven labels get this one width of 90 dip, converted to pixels for this display.
		int width = DisplayUtils2.dipToPx(mWriteActivity, 90);
		LabelItem tTop = new LabelItem(mWriteActivity, R.string.write_page_margins_top, -1, width);
		pageMarginDepth.addItem("margin", tTop);

		// This id is the key that the apply listener later passes to getItemValue; each spinner
		// below follows the same pattern.
		SpinnerItem t = new SpinnerItem(mWriteActivity,
			8888258, 55, -55, 0.1f);
		pageMarginDepth.addItem("margin", t);

		pageMarginDepth.addRow();
		IconItem iBottom = new IconItem(mWriteActivity,
			R.drawable.sp_write_icon_margin_bottom, -1);
		pageMarginDepth.addItem("margin", iBottom);

		LabelItem tBottom = new LabelItem(mWriteActivity,
			R.string.write_page_margins_bottom, -1, width);
		pageMarginDepth.addItem("margin", tBottom);

		SpinnerItem bottom = new SpinnerItem(mWriteActivity,
			8888259, 55, -55, 0.1f);
		pageMarginDepth.addItem("margin", bottom);

		pageMarginDepth.addRow();
		IconItem iLeft = new IconItem(mWriteActivity,
			R.drawable.sp_write_icon_margin_left, -1);
		pageMarginDepth.addItem("margin", iLeft);

		LabelItem tLeft = new LabelItem(mWriteActivity,
			R.string.write_page_margins_left, -1, width);
		pageMarginDepth.addItem("margin", tLeft);

		SpinnerItem left = new SpinnerItem(mWriteActivity,
			8888260, 55, 0, 0.1f);
		pageMarginDepth.addItem("margin", left);

		pageMarginDepth.addRow();
		IconItem iRight = new IconItem(mWriteActivity,
			R.drawable.sp_write_icon_margin_right, -1);
		pageMarginDepth.addItem("margin", iRight);

		LabelItem tRight = new LabelItem(mWriteActivity,
			R.string.write_page_margins_right, -1, width);
		pageMarginDepth.addItem("margin", tRight);

		SpinnerItem Right = new SpinnerItem(mWriteActivity,
			8888261, 55, 0, 0.1f);
		pageMarginDepth.addItem("margin", Right);

		pageMarginDepth.addRow();
		IconItem iHeader = new IconItem(mWriteActivity,
			R.drawable.sp_write_icon_margin_header, -1);
		pageMarginDepth.addItem("margin", iHeader);

		LabelItem tHeader = new LabelItem(mWriteActivity,
			R.string.write_page_margins_header, -1, width);
		pageMarginDepth.addItem("margin", tHeader);

		SpinnerItem Header = new SpinnerItem(mWriteActivity,
			8888262, 55, 0, 0.1f);
		pageMarginDepth.addItem("margin", Header);

		pageMarginDepth.addRow();
		IconItem iFooter = new IconItem(mWriteActivity,
			R.drawable.sp_write_icon_margin_footer, -1);
		pageMarginDepth.addItem("margin", iFooter);

		LabelItem tFooter = new LabelItem(mWriteActivity,
			R.string.write_page_margins_footer, -1, width);
		pageMarginDepth.addItem("margin", tFooter);

		SpinnerItem Footer = new SpinnerItem(mWriteActivity,
			8888263, 55, 0, 0.1f);
		pageMarginDepth.addItem("margin", Footer);

		pageMarginDepth.addRow();
		IconItem iGutter = new IconItem(mWriteActivity,
			R.drawable.sp_write_icon_margin_gutter, -1);
		pageMarginDepth.addItem("margin", iGutter);

		LabelItem tGutter = new LabelItem(mWriteActivity,
			R.string.write_page_margins_gutter, -1, width);
		pageMarginDepth.addItem("margin", tGutter);

		SpinnerItem gutter = new SpinnerItem(mWriteActivity,
			8888264, 55, 0, 0.1f);
		pageMarginDepth.addItem("margin", gutter);

		// Registered under the item id and under action id 8888254, as was done for page size.
		mDepthPageMarginId = pageMarginDepth.getId();
		mDepthViewIdMap.put(R.id.common_page_margin, mDepthPageMarginId);
		mDepthViewIdMap.put(8888254, mDepthPageMarginId);

		// PAGE_NUMBER
		final DepthContent pageNumberDepth = mSPopupManager.createDepthContent();
		// Created before initPageSetupStateListener attaches the listener that calls
		// resetSelectItem on it. It receives the manager, this depth's id and the same 4 that
		// showDepthContent uses.
		mNumberSetupView = new WritePageNumberSetupView(mWriteActivity,
			R.id.common_page_number);
		pageNumberDepth.setContentItem(mNumberSetupView);
		pageNumberDepth.addListener(new ItemSelectedListener() {

			@Override
			public void onItemSelected(int actionId, int id) {

				if (id == R.id.common_action_back) {
					// Only the back action closes this depth.
					mSPopupManager.hideDepthContent(pageNumberDepth.getId(), 4);
				}
			}
		});
		mDepthPageNumberId = pageNumberDepth.getId();
		mNumberSetupView.setDepthContentData(mSPopupManager, mDepthPageNumberId,
			4);
		mDepthViewIdMap.put(R.id.common_page_number, mDepthPageNumberId);

	}

	/**
	 * @return the mSPopupPageSetupMenuId
	 */
	public int getSPopupPageSetupMenuId() {
		return mSPopupPageSetupMenuId;
	}

	public int getSpopupChartMenuId() {
		return mSpopupChartMenuId;
	}

	/**
	 * Static, so every handler instance and appendDepthViewIdMap share one table. It is
	 * initialized at class load, so the instance methods above can use it although it is declared
	 * below them.
	 */
	private static IntMap mDepthViewIdMap = new IntMap();

	public int getDepthViewId(int itemId) {
		Integer integer = mDepthViewIdMap.get(itemId);
		// 0 means no depth content is registered for that id.
		return integer != null ? integer.intValue() : 0;
	}

	public static void appendDepthViewIdMap(int itemId, int depthTviewId) {
		// Being static, this works without a handler instance and adds to the same table the
		// page-setup code fills.
		mDepthViewIdMap.put(itemId, depthTviewId);
	}

	public boolean isShowSPopup() {
		if (mSPopupManager != null) {
			// false until a manager has been created.
			return mSPopupManager.isShowing();
		}
		return false;
	}

}
