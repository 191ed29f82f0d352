/*
 * Builds the Write editor's popup menu: the contextual tabs for text, paragraph, insert, shape,
 * table and chart, and the second-level depth panels those tabs open. initObjectPropertiesTab is
 * the entry point. It first adds tabs, sub-tabs and items to the BasePopupView and keeps the item
 * ids that addItem returns in fields. It then creates depth contents through SPopupManager, keeps
 * their ids, and registers most of them with WriteEditorSPopupHandler.appendDepthViewIdMap under
 * an action id. Last, a TabActionListener matches each selected item id against the stored ids and
 * asks the manager to show the matching depth content. Every depth content created here gets an
 * ItemSelectionListener that closes it on the common back action.
 */
package com.tf.thinkdroid.write.ni.ui.spopup.tab;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.cvchart.doc.util.ChartTypeResolver;
import com.tf.thinkdroid.calcchart.widget.ChartStyles;
import com.tf.thinkdroid.calcchart.widget.ChartTypeChooser;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.FontList;
import com.tf.thinkdroid.common.widget.BaseTouchInfo;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.ContentListener;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.TabActionContentListener;
import com.tf.thinkdroid.spopup.v2.TabActionListener;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.item.ColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.FontListItem;
import com.tf.thinkdroid.spopup.v2.item.ColorRowItem;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;
import com.tf.thinkdroid.spopup.v2.item.FontNameItem;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.NumberPicker;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerButton;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerValues;
import com.tf.thinkdroid.spopup.v2.item.TextImageItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;
import com.tf.thinkdroid.spopup.v2.item.grid.StyleCatalog;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.WriteEditorGridUtils;
import com.tf.thinkdroid.write.ni.ui.WriteEditorSPopupHandler;
import com.tf.thinkdroid.write.ni.ui.WriteEditorStyleView;
import com.tf.thinkdroid.write.ni.util.WriteEditorUtil;
import com.tf.thinkdroid.write.ni.view.TableStyleGridView;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.Locale;
import java.util.Map;

/**
 * Manage SPopup tab for an object, such as a shape. Ex. table,
 * etc.
 */
public class ObjectPropertiesTab {
	
	public static final int LIMIT = 63;
	// For font and underline types.
	public static final int[] UNDERLINE_IMAGE_ID = new int[] {
	  R.drawable.sp_write_btn_underline_single,
	  R.drawable.sp_write_btn_underline_double,
	  R.drawable.sp_write_btn_underline_thick,
	  R.drawable.sp_write_btn_underline_dot,
	  R.drawable.sp_write_btn_underline_dotthick,
	  R.drawable.sp_write_btn_underline_dash,
	  R.drawable.sp_write_btn_underline_dashthick,
	  R.drawable.sp_write_btn_underline_longdash,
	  R.drawable.sp_write_btn_underline_longdasthick,
	  R.drawable.sp_write_btn_underline_dashdot,
	  R.drawable.sp_write_btn_underline_dashdotthick,
	  R.drawable.sp_write_btn_underline_dashdotdot,
	  R.drawable.sp_write_btn_underline_dotdotthick,
	  R.drawable.sp_write_btn_underline_wave,
	  R.drawable.sp_write_btn_underline_wavethick,
	  R.drawable.sp_write_btn_underline_doublewave
	};
	
	/**
	 * Action ids paired index by index with UNDERLINE_IMAGE_ID: both hold 16 entries, and the
	 * underline ListItemPanel receives the two arrays together. A new underline style has to be
	 * added to both arrays at the same position, or the icons and actions go out of step.
	 */
	public static final int[] UNDERLINE_ACTION_ID = new int[] {
		8888114,        		 // R.drawable.sp_write_btn_underline_single          
		8888115,        		 // R.drawable.sp_write_btn_underline_double          
		8888116,         		 // R.drawable.sp_write_btn_underline_thick           
		8888117,           		 // R.drawable.sp_write_btn_underline_dot             
		8888118,      		 // R.drawable.sp_write_btn_underline_dotthick        
		8888119,          		 // R.drawable.sp_write_btn_underline_dash            
		8888120,     		 // R.drawable.sp_write_btn_underline_dashthick       
		8888121,      		 // R.drawable.sp_write_btn_underline_longdash        
		8888122,  		 // R.drawable.sp_write_btn_underline_longdasthick    
		8888123,       		 // R.drawable.sp_write_btn_underline_dashdot         
		8888124,  		 // R.drawable.sp_write_btn_underline_dashdotthick    
		8888125,    		 // R.drawable.sp_write_btn_underline_dashdotdot      
		8888126,   		 // R.drawable.sp_write_btn_underline_dotdotthick     
		8888127,          		 // R.drawable.sp_write_btn_underline_wave            
		8888128,     		 // R.drawable.sp_write_btn_underline_wavethick       
		8888129,    		 // R.drawable.sp_write_btn_underline_doublewave      
	};
	
	/**
	 * Line previews for table cell borders, reusing the underline drawables. The 8 entries pair
	 * index by index with CELL_BORDER_STYLE_ACTION_IDS in the border-style depth panel. The Border
	 * Style TextImageItem on the table tab also shows them, and initTablePropertiesTab preselects
	 * the single-line drawable.
	 */
	public static final int[] CELL_BORDER_IMAGE_IDS = new int[] {
	  R.drawable.sp_write_btn_underline_single,
	  R.drawable.sp_write_btn_underline_dot,
	  R.drawable.sp_write_btn_underline_dash,
	  R.drawable.sp_write_btn_underline_dashdot,
	  R.drawable.sp_write_btn_underline_dashdotdot,
	  R.drawable.sp_write_btn_underline_double,
	  R.drawable.sp_write_btn_underline_wave,
	  R.drawable.sp_write_btn_underline_doublewave
	};
	
	/**
	 * Item id returned by addItem for the insert-chart row; the insert listener compares each
	 * selected item id against it.
	 */
	protected int mInsertChartItemId;
	/**
	 * Sub-tab id returned by addSubTab when initChartContent creates the insert-chart sub-tab.
	 */
	protected int insertChartSubTabActionId;
	
	/**
	 * Depth content id of the chart chooser used for inserting a chart, set by
	 * createInsertChartDepthContent and shown when the insert-chart row or view id is selected.
	 */
	protected int mDepthInsertChartId;
	
	/**
	 * Item id of the chart style row; selecting it calls onChartStyleChanged instead of opening a
	 * fixed depth panel.
	 */
	protected int mChangeChartStyleItemId;
	
	/**
	 * Item id of the chart type row, which leads to onChartTypeChanged; the field below is the
	 * depth content that method shows.
	 */
	protected int mChangeChartTypeItemId;
	protected int mDepthChangeChartTypeId;
	
	/**
	 * Depth content ids for the bullet grid, the numbering grid and the style view, set in
	 * initParagraphContent and opened from the paragraph tab rows stored below.
	 */
	int mDepthNumberingId;
	int mDepthBulletId;
	int mDepthStyleId;
	
	/**
	 * The *OwnerId table fields hold item ids returned by addItem in initTablePropertiesTab, and
	 * the matching *ViewId fields hold depth content ids from initTableContent; addListener maps
	 * each owner to its view.
	 */
	int mDepthCellShadingColorOwnerId;
	int mDepthCellShadingColorViewId;

	/**
	 * Depth content id of the border width picker, opened by the fixed action id 8888165 rather
	 * than by a stored item id.
	 */
	int mDepthCellBorderSizeListViewId;

	/**
	 * Item id of the Border Style row and the depth content id of the border-style list it opens.
	 */
	int mDepthCellBorderStyleOwnerId;
	int mDepthCellBorderStyleListViewId;

	/**
	 * Item id of the border color row and the depth content id of the color chooser it opens.
	 */
	int mDepthCellBorderColorOwnerId;
	int mDepthCellBorderColorViewId;

	/**
	 * Item id of the Table Style row and the depth content id of the table style grid; selecting
	 * the row resets the grid before showing it.
	 */
	int mDepthTableStyleListOwnerViewId; 
	int mDepthTableStyleListViewId;
	
	/**
	 * Depth content ids for the font panels, filled in initFontContent; the font size panel is
	 * reached through its gallery action id instead of an item id.
	 */
	int mDepthFontTypeId;
	int mDepthFontSizeId;
	int mDepthFontColorId;
	int mDepthUnderlineTypeId;
	int mDepthUnderlineColorId;
	
	/**
	 * Item ids returned by addItem in initFontPropertiesTab, compared in addListener to choose
	 * which font depth panel to open.
	 */
	int mFontTypeItemId;
	int mFontColorItemId;
	int mUnderlineTypeItemId;
	int mUnderlineColorItemId;
	
	/**
	 * Item ids of the bullets, numbering and styles rows on the paragraph tab.
	 */
	int mNumberingItemId;
	int mBulletItemId;
	int mStyleItemId;
	
	/**
	 * Shape fill color row item id and the depth id of the fill color chooser it opens.
	 */
	int mShapeFillColorItemId;
	int mDepthShapeFillColorId;

	/**
	 * Shape line color row item id and the depth id of its color chooser.
	 */
	int mShapeLineColorItemId;
	int mDepthShapeLineColorId;

	/**
	 * Depth id of the line width picker, opened through the gallery action id 8888154.
	 */
	int mDepthShapeLineWidthId;
	
	/**
	 * Line dash row item id and the depth id of the dash list panel.
	 */
	int mLineDashItemId;
	int mDepthShapeLineDashId;

	/**
	 * Line end row item id and the depth id of the line-end list panel.
	 */
	int mLineEndItemId;
	int mDepthShapeLineEndId;

	/**
	 * Shape style row item id and the depth id of the shape style grid.
	 */
	int mChangeShapeStyleItemId;
	int mDepthChangeShapeStyleId;

	/**
	 * Image style row item id and the depth id of the image style grid.
	 */
	int mChangeImageStyleItemId;
	int mDepthChangeImageStyleId;

	/**
	 * Id returned by addSubTabAction for the image style sub-tab action; addListener passes it,
	 * not a literal, to showDepthContent when the image style row is chosen.
	 */
	int changeImageStyleSubTabActionId;

	// Resources for subtag contents
	private Resources mRes = null;
	
	/**
	 * Action ids handed with SpopupResources.lineEndIcons to the line-end ListItemPanel, 11
	 * entries here, paired by index with those icons.
	 */
	public static final int[] LINE_END_ACTION_ID = new int[] {
		8888138,
		8888139,
		8888140,
		8888141,
		8888142,
		8888143,
		8888144,
		8888145,
		8888146,
		8888147,
		8888148,};

	/**
	 * Action ids handed with SpopupResources.lineDashIcons to the line-dash ListItemPanel, 8
	 * entries, paired by index with those icons.
	 */
	public static final int[] LINE_DASH_ACTION_ID = new int[] {
		8888130,
		8888131,
		8888132,
		8888133,
		8888134,
		8888135,
		8888136,
		8888137,};

	/**
	 * Paired by index with CELL_BORDER_IMAGE_IDS, so the ids are not in ascending order. For
	 * example, index 5 holds the double-line drawable and goes with 8888169. The trailing comments
	 * name the drawable each id belongs to.
	 */
	private final int[] CELL_BORDER_STYLE_ACTION_IDS = new int[] {
	      8888168,       // R.drawable.sp_write_btn_underline_single,
	      8888171,       // R.drawable.sp_write_btn_underline_dot,
	      8888173,       // R.drawable.sp_write_btn_underline_dash,
	      8888177,       // R.drawable.sp_write_btn_underline_dashdot,
	      8888179,         // R.drawable.sp_write_btn_underline_dashdotdot,
	      8888169,       // R.drawable.sp_write_btn_underline_double,
	      8888181,       // R.drawable.sp_write_btn_underline_wave,
	      8888183,       // R.drawable.sp_write_btn_underline_doublewave,
	};

	/*package*/  AbstractWriteActivity mWriteActivity;
	/**
	 * Manager that creates, finds, shows and closes the depth contents; most setup steps are
	 * skipped when it is null.
	 */
	SPopupManager mSPopupManager = null;
	/**
	 * Popup view that receives every tab, sub-tab, item and TabActionListener added by this class.
	 */
	private BasePopupView mSPopup = null;
	/**
	 * Builds the insert tab's non-chart parts; set by initInsertObjectTab and null before it runs.
	 */
	private InsertObjectTab mInsertObjectTab;
	/**
	 * Map from a chart type byte to a depth content id, built in initChartPropertiesTab;
	 * onChartStyleChanged reads it to find which style panel to show.
	 */
	private Map mChartStyleViewIdMap;
	
	/**
	 * Font list for the font type panel, loaded on first use in initFontContent and reused
	 * afterwards.
	 */
	private FontList mFontList;
	private ContainerItem lineEndStyleSubTabAction = null;
	private SubTabActionContent lineEndStyleSubTabActionContent = null;
	/**
	 * Container item and content pair for the shape style sub-tab; both stay null until
	 * initShapePropertiesTab creates them, and the getters return these fields as they are.
	 */
	private ContainerItem shapeStyleSubTabAction = null;
	private SubTabActionContent shapeStyleSubTabActionContent = null;
	private ContainerItem imageStyleSubTabAction = null;
	private SubTabActionContent imageStyleSubTabActionContent = null;

	/**
	 * Only stores its collaborators and caches the activity's Resources. No popup content exists
	 * until initObjectPropertiesTab runs.
	 */
	public ObjectPropertiesTab(AbstractWriteActivity editorActivity, SPopupManager spopupManager, BasePopupView sPopup) {
		mWriteActivity = editorActivity;
		mSPopupManager = spopupManager;
		mSPopup = sPopup;
		
		mRes = mWriteActivity.getResources();
	}
	
	/**
	 * Registers the listener that routes row selections to depth panels. Each branch pairs one
	 * item id with one depth id and passes a fixed second number to showDepthContent, whose
	 * meaning SPopupManager defines. Registration only happens when a manager is present.
	 */
	private void addListener() {
		if (mSPopupManager != null) {
			mSPopup.addListener(new TabActionListener() {
				@Override
				public void onItemSelected(int tabItemIndex, int itemId) {
					
					// show next depth
					if (itemId == mFontTypeItemId) {
						// Font name row: opens the font list panel built in initFontContent.
						mSPopupManager.showDepthContent(mDepthFontTypeId, 1);
					} else if (itemId == 8888042) {
						// 8888042 is the action id of both the font size NumberGalleryItem and the
						// font size NumberPickerValues, so choosing the gallery opens the size
						// panel.
						mSPopupManager.showDepthContent(mDepthFontSizeId, 2);
					} else if (itemId == mUnderlineTypeItemId) {
						mSPopupManager.showDepthContent(mDepthUnderlineTypeId, 5);
					} else if (itemId == mFontColorItemId) {
						mSPopupManager.showDepthContent(mDepthFontColorId, 3);						
					} else if (itemId == mUnderlineColorItemId) {
						mSPopupManager.showDepthContent(mDepthUnderlineColorId, 6);	
					} else if (itemId == mShapeFillColorItemId) {
						// Shape fill color row opens its chooser; the line color and line width
						// branches below follow the same pattern.
						mSPopupManager.showDepthContent(mDepthShapeFillColorId, 1);
					} else if (itemId == mShapeLineColorItemId) {
						mSPopupManager.showDepthContent(mDepthShapeLineColorId, 3);
					} else if (itemId == 8888154) {
						// 8888154 is the line width gallery's action id, shared with the
						// NumberPickerValues in the line width depth panel.
						mSPopupManager.showDepthContent(mDepthShapeLineWidthId, 2);
					} else if (itemId == mChangeShapeStyleItemId) {
						mSPopupManager.showDepthContent(mDepthChangeShapeStyleId, 6);
					} else if (itemId == mChangeImageStyleItemId) {
						// The image style panel is shown with the sub-tab action id kept from
						// addSubTabAction, not with a fixed number like the other branches.
						mSPopupManager.showDepthContent(mDepthChangeImageStyleId, changeImageStyleSubTabActionId);
					} else if (itemId == mBulletItemId) {
						mSPopupManager.showDepthContent(mDepthBulletId, 5);
					} else if (itemId == mNumberingItemId) {
						mSPopupManager.showDepthContent(mDepthNumberingId, 6);
					} else if (itemId == mStyleItemId) {
						mSPopupManager.showDepthContent(mDepthStyleId, 7);
					} else if(itemId == mLineDashItemId) {
						mSPopupManager.showDepthContent(mDepthShapeLineDashId, 3);
					} else if(itemId == mLineEndItemId) {
						mSPopupManager.showDepthContent(mDepthShapeLineEndId, 5);
					} else if (itemId == mChangeChartTypeItemId) {
						// The active target comes from the write view's multi-shape bounds
						// handler; when nothing is active it is null and the chart branch does
						// nothing. The cast requires the write view to be a WriteEditorView.
						ShapeInfo currentChart = ((WriteEditorView)mWriteActivity.getWriteView()).getMultiShapeBoundsHandler().getActiveTarget();
						if (currentChart != null) {
							onChartTypeChanged(currentChart);
						}
					} else if (itemId == mChangeChartStyleItemId) {
						// Same lookup as the chart type branch; the style panel depends on the
						// chart model behind this shape.
						ShapeInfo currentChart = ((WriteEditorView)mWriteActivity.getWriteView()).getMultiShapeBoundsHandler().getActiveTarget();
						if (currentChart != null) {
							onChartStyleChanged(currentChart);
						}
					}  else if (itemId == mDepthTableStyleListOwnerViewId) {
						// The grid is reset each time before the table style panel is shown, so it
						// is rebuilt from the current state rather than keeping the previous
						// display.
						resetTableStyleGridView();
						mSPopupManager.showDepthContent(mDepthTableStyleListViewId, 2);
					} else if (itemId == mDepthCellShadingColorOwnerId) {
						mSPopupManager.showDepthContent(mDepthCellShadingColorViewId, 3);
					} else if (itemId == mDepthCellBorderColorOwnerId) {
						mSPopupManager.showDepthContent(mDepthCellBorderColorViewId, 4);
					} else if (itemId == mDepthCellBorderStyleOwnerId) {
						mSPopupManager.showDepthContent(mDepthCellBorderStyleListViewId, 4);
					} else if (itemId == 8888165) {
						// 8888165 is the border width gallery's action id. It is shared with the
						// depth panel's NumberPickerValues and preset to 1 in
						// initTablePropertiesTab.
						mSPopupManager.showDepthContent(mDepthCellBorderSizeListViewId, 4);
					}
				}
				
				@Override
				public void onTabActionContentChanged(
						int previousTabContentIndex, int newTabContentindex) {
				}

				// On screens that are not large, the hidden popup no longer needs room, so the
				// main layout margins go back to zero and layout is requested again.
				@Override
				public void onPopupHidden(int tabItemIndex) {
					// The activity is cast to Context because DisplayUtils2.isLargeScreen takes a
					// Context.
					if(!DisplayUtils2.isLargeScreen((Context) mWriteActivity)){
		    			mWriteActivity.setShowUiMainLayoutMargin(0, 0, 0, 0);
		    			View main = mWriteActivity.findViewById(R.id.write_main_ui);
		    			if(null != main) {
		    				main.requestLayout();
		    			}
		    		}
				}

				// On a small screen, when getOrientation returns 1, the main layout gets a bottom
				// margin the height of the tab action bar so the popup does not cover the
				// document.
				@Override
				public void onPopupShown(int tabItemIndex) {
					// the items laid out as the popup shows take the selection's formats
					mWriteActivity.getWriteStatusManager().updateUIStatus(-1);
					if(!DisplayUtils2.isLargeScreen((Context) mWriteActivity) 
							&& (mWriteActivity.getOrientation() == 1) ){
						mWriteActivity.setShowUiMainLayoutMargin(0, 0, 0, 
								SpopupResources.getTabActionHeight(mWriteActivity));
						// main is final so the posted Runnable can capture it. Layout is requested
						// now and again from a posted message, which runs after the current
						// message finishes.
						final View main = mWriteActivity.findViewById(R.id.write_main_ui);
						if(null != main) {
			    			main.requestLayout();
			    		}
		    			mWriteActivity.getHandler().post(new Runnable() {
							@Override
							public void run() {
								if(null != main)
									main.requestLayout();
							}
						});
					}
				}

				// The remaining callbacks are required by TabActionListener and do nothing here.
				@Override
				public void onTabActionChanged(int tabActionContentItemIndex,
						int tabActionItemId) {
				}

				public void onSubTabActionChanged(
						int containerTabActionContentId,
						int containerTabActionItemId) {
				}

				@Override
				public void onValueChanged(Object value,
						int tabActionContentItemId) {
				}

				@Override
				public void onPopupUndocked(int tabItemIndex) {
				}

				@Override
				public void onPopupDocked(int tabItemIndex) {
				}

				@Override
				public void onGuideButtonChanged(int id, boolean isHideGuideMenu) {
				}
			});
		}
	}
	
	/*
	 * Create insert chart sub-tab.
	 */
	private void initChartContent() {
		
		// create insert chart sub-tab
		insertChartSubTabActionId = mSPopup.addSubTab(
				mRes.getString(R.string.insert_chart), 
				R.drawable.sp_submenu_btn_chart_property);

		// The row's view id R.id.insert_chart_view_id is the key under which
		// createInsertChartDepthContent registers the chart chooser panel. Its place among the
		// insert tab's sub-tabs depends on this method running between initTabWithoutChart1 and
		// initTabWithoutChart2.
		mInsertChartItemId = mSPopup.addItem(mRes.getString(R.string.insert_chart), new TextItem2(mWriteActivity, 
				mRes.getString(R.string.insert_chart), true, R.id.insert_chart_view_id, mRes.getString(R.string.insert_chart), (byte) 0));

		// A second TabActionListener just for the insert chart row, separate from the one in
		// addListener. It reacts both to the sub-tab action view id and to the row's item id.
		mSPopup.addListener(new TabActionListener() {
			public void onSubTabActionChanged(int index, int itemId) {
				if (itemId == R.id.insert_chart_view_id) {
					// Opens the chart chooser built by createInsertChartDepthContent.
					mSPopupManager.showDepthContent(mDepthInsertChartId, 3);
				}
			}

			@Override
			public void onTabActionContentChanged(int popupId, int tabActionId) {}
			@Override
			public void onTabActionChanged(int popupId, int tabActionId) {}
			@Override
			public void onItemSelected(int index, int itemId) {
				// the chart row, tapped, reports its item id, as the insert tab's other rows do
				if (itemId == mInsertChartItemId) {
					// Item selection is forwarded with the view id, so both routes open the same
					// chart chooser panel.
					onSubTabActionChanged(index, R.id.insert_chart_view_id);
				}
			}
			@Override
			public void onValueChanged(Object value, int id) {}
			@Override
			public void onPopupUndocked(int tabItemIndex) {}
			@Override
			public void onPopupDocked(int tabItemIndex) {}
			@Override
			public void onPopupShown(int tabItemIndex) {}
			@Override
			public void onPopupHidden(int tabItemIndex) {}
			@Override
			public void onGuideButtonChanged(int id, boolean isHideGuideMenu) {}
		});
		
	}
	
	/*
	 * Create Chart property tab contents.
	 */
	private void initChartPropertiesTab() {
		// Built before the tab so onChartStyleChanged has its type-to-depth-content lookup;
		// nothing else in this class fills the map.
		mChartStyleViewIdMap = ChartStyles.createChartStyleMap(mWriteActivity, mSPopupManager);
		
		// create contexture tab
		mSPopup.addTab(
				mRes.getString(R.string.object_properties), 
				R.drawable.sp_menu_btn_property, 
				8888228);

		// create chart property sub-tab
		mSPopup.addSubTab(mRes.getString(R.string.chart_type), R.drawable.sp_submenu_btn_chart_property);

		// The row's view id R.id.act_chart_type is also the action id of the ChartTypeChooser in
		// createChangeChartTypeDepthContent, whose image onChartTypeChanged updates.
		mChangeChartTypeItemId = mSPopup.addItem(mRes.getString(R.string.chart_type),
				new TextItem2(mWriteActivity, mRes.getString(R.string.chart_type),
						true, R.id.act_chart_type, mRes.getString(R.string.chart_type), (byte) 0));

		// create chart preset property sub-tab
		mSPopup.addSubTab(mRes.getString(R.string.chart_style), R.drawable.sp_submenu_btn_chart_stylelist);
		
		// Chart style row; its selection is handled by onChartStyleChanged through
		// mChartStyleViewIdMap.
		mChangeChartStyleItemId = mSPopup.addItem(mRes.getString(R.string.chart_style), 
				new TextItem2(mWriteActivity, mRes.getString(R.string.chart_style),
						true, R.id.act_chart_style, mRes.getString(R.string.chart_style), (byte) 0));
	}
	
	/**
	 * Creates the five font depth panels (font list, size values, font color, underline type,
	 * underline color) and stores their ids. Each panel closes itself on the back action using the
	 * same number its branch in addListener shows it with.
	 */
	private void initFontContent() {
		if (mSPopupManager != null) {
			// Loaded only once; later calls reuse the cached list.
			if (mFontList == null) {
				mFontList = WriteEditorUtil.getAndroidFontList(mWriteActivity);
			}
			
			DepthContent depthContent1 = mSPopupManager.createDepthContent();
			depthContent1.addRow2();
			// 8888059 is also the action id of the FontNameItem on the text tab, and the mapping
			// registered below ties that id to this panel.
			depthContent1.addItem(null, new FontListItem(mWriteActivity, mFontList, 8888059));
			depthContent1.addListener(new ItemSelectionListener() {
				
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						// depthContent1 is captured by the anonymous listener, so it must stay
						// effectively final.
						mSPopupManager.closeDepthContent(depthContent1.getId(), 1); 						
					}
				}
			});

			mDepthFontTypeId = depthContent1.getId(); 
			// Registers the font list panel under the font name action id so
			// WriteEditorSPopupHandler can find it by that id.
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888059, mDepthFontTypeId);
			
			DepthContent depthContent2 = mSPopupManager.createDepthContent();
			depthContent2.addRow2();
			// Uses the same action id 8888042 as the size gallery on the text tab, so values
			// picked here and there report the same action.
			depthContent2.addItem(null, new NumberPickerValues(mWriteActivity, false,
					4, 8888042));
			depthContent2.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(depthContent2.getId(), 2);
					}
				}
			});

			mDepthFontSizeId = depthContent2.getId(); 
			
			DepthContent depthContent3 = mSPopupManager.createDepthContent();
			depthContent3.addRow2();
			// The font color chooser shares 8888049 with the font color ColorRowItem on the text
			// tab.
			depthContent3.addItem("Font Color Chooser Item",
					new ColorChooserItem(mWriteActivity, 8888049));
			depthContent3.addListener(new ItemSelectionListener() {
				
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(depthContent3.getId(), 3);
					}
				}
			});

			mDepthFontColorId = depthContent3.getId();
			
			DepthContent depthContent4 = mSPopupManager.createDepthContent();
			{
				// added Item.
				ListItemPanel subListViewItem = new ListItemPanel(mWriteActivity, 
						UNDERLINE_IMAGE_ID, 8888109, UNDERLINE_ACTION_ID);
				// The underline list panel is installed through setItemLegacy, not through addRow2
				// and addItem as the other panels are. It receives the 16-entry image and action
				// arrays together.
				depthContent4.setItemLegacy((ListenableItem) subListViewItem);
			}
			depthContent4.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(depthContent4.getId(), 5);
					}
				}
			});
			
			mDepthUnderlineTypeId = depthContent4.getId();
			// The underline style panel is registered under 8888109, the same action id as the
			// underline TextImageItem on the text tab.
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888109, mDepthUnderlineTypeId);

			DepthContent depthContent5 = mSPopupManager.createDepthContent();
			depthContent5.addRow2();
			depthContent5.addItem("Underline Color Chooser Item",
					new ColorChooserItem(mWriteActivity, 8888110));
			depthContent5.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(depthContent5.getId(), 6);
					}
				}
			});

			mDepthUnderlineColorId = depthContent5.getId();
			// The font color mapping is registered here together with the underline color, after
			// both color panels exist.
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888049, mDepthFontColorId);
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888110, mDepthUnderlineColorId);
		}
	}
	
	/*
	 * build font properties contextual tab for Write.
	 */
	private void initFontPropertiesTab() {
		// create contexture tab
		mSPopup.addTab(
				mRes.getString(R.string.menu_text), 
				R.drawable.sp_menu_btn_font, 
				8888041);

		// addSubTab and addItem receive no tab id, so this sub-tab and its items follow the text
		// tab added just above.
		mSPopup.addSubTab(mRes.getString(R.string.font), R.drawable.sp_submenu_btn_font_style);
		
		// The default locale string is passed for all three locale arguments of the write
		// interface.
		String loc = Locale.getDefault().toString();
		mWriteActivity.getWriteInterface().setLocale(loc, loc, loc);

		// Must come before getAvailableFontFamilyNames below, which reads from the font manager
		// installed here.
		FontManager.setFontManager(new AndroidFontManager());
		
		// The font names shown come from the AndroidFontManager just installed; action id 8888059
		// links the row to the font list panel.
		mFontTypeItemId = mSPopup.addItem(mRes.getString(R.string.font), new FontNameItem(mWriteActivity, 
				FontManager.getAvailableFontFamilyNames(), true, 8888059, mRes.getString(R.string.font)));
		
		mSPopup.addSubTab(mRes.getString(R.string.font_size), R.drawable.sp_submenu_btn_font_size);

	    // ###############################
		// Font Size
	    // ###############################
		NumberPicker numberPicker = new NumberPicker(mWriteActivity, 1);
		// Two NumberPickerButtons on either side of the size gallery, told apart by their boolean
		// flag and by action ids 8888044 and 8888043.
		numberPicker.addItem((ListenableItem) new NumberPickerButton(mWriteActivity, 8888044, false));
	    // number gallery
	    numberPicker.addItem((ListenableItem) new NumberGalleryItem(mWriteActivity, NumberGalleryItem.FONT_SIZES, 8888042));
	    numberPicker.addItem((ListenableItem) new NumberPickerButton(mWriteActivity, 8888043, true));
	    // The font size item id is not kept; selection is routed by the gallery's action id
	    // 8888042 instead.
	    mSPopup.addItem(mRes.getString(R.string.font_size), numberPicker);
	    
		mSPopup.addSubTab(mRes.getString(R.string.font_color), R.drawable.sp_submenu_btn_shape_fill_color);

		// Action id 8888049 is shared with the font color chooser panel.
		mFontColorItemId = mSPopup.addItem(mRes.getString(R.string.font_color), new ColorRowItem(mWriteActivity,
				8888049, mRes.getString(R.string.font_color)));
	    
		mSPopup.addSubTab(mRes.getString(R.string.effect), R.drawable.sp_submenu_btn_font_effect);
	    // Effect toggles: each GroupButtonItem pairs an icon with an action id and a tooltip
	    // string.
	    final GroupButtonContainer fontGroupButton = new GroupButtonContainer(mWriteActivity, 6, 8888011);
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_bold,
	            8888045,  
	            mRes.getString(R.string.bold)));
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_italic, 
	            8888046, 
	            mRes.getString(R.string.italic))); 
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_underline, 
	            8888111, 
	            mRes.getString(R.string.underline)));
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_strikethrough, 
	            8888052, 
	            mRes.getString(R.string.strike)));    
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_shadow, 
	            8888055, 
	            mRes.getString(R.string.write_font_shadow))); 
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_outline, 
	            8888054, 
	            mRes.getString(R.string.write_font_outline)));
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_emboss, 
	            8888056, 
	            mRes.getString(R.string.write_font_emboss))); 
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_engrave, 
	            8888057, 
	            mRes.getString(R.string.write_font_engrave))); 
	    // The four-argument buttons carry an extra id shared by pairs: superscript and subscript
	    // share 8888000, and all caps and small caps share 8888001.
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_superscript, 
	            8888047,          
	            8888000,
	            mRes.getString(R.string.superscript)));
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_subscript,         
	            8888048,          
	            8888000,
	            mRes.getString(R.string.subscript)));
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_allcaps, 
	            8888050,
	            8888001,
	            mRes.getString(R.string.all_caps)));
	    fontGroupButton.addButton(new GroupButtonItem(mWriteActivity,
	            R.drawable.sp_btn_font_smallcaps, 
	            8888051,
	            8888001,
	            mRes.getString(R.string.small_caps)));
		mSPopup.addItem(mRes.getString(R.string.effect), fontGroupButton);
		
		mSPopup.addSubTab(mRes.getString(R.string.write_underline_style), R.drawable.sp_submenu_btn_font_underline);
		// Shows the underline icons from UNDERLINE_IMAGE_ID under action id 8888109, the same id
		// the underline list panel uses.
		final TextImageItem underlineTypeItem = new TextImageItem(mWriteActivity, UNDERLINE_IMAGE_ID, 
				8888109, 
				mRes.getString(R.string.underline));
		
		mUnderlineTypeItemId = mSPopup.addItem(mRes.getString(R.string.write_underline_style), underlineTypeItem);

		mSPopup.addSubTab(mRes.getString(R.string.write_underline_color), R.drawable.sp_submenu_btn_shape_line_color);

		// Action id 8888110 is shared with the underline color chooser panel.
		mUnderlineColorItemId = mSPopup.addItem(mRes.getString(R.string.write_underline_color), new ColorRowItem(mWriteActivity,
				8888110, mRes.getString(R.string.write_underline_color)));
	}

	private void initInsertObjectContent() {		
	}
	
	/**
	 * Builds the insert tab in a fixed order. InsertObjectTab adds its first sub-tabs, the chart
	 * sub-tab is added, then the remaining sub-tabs and non-chart depth contents follow, then the
	 * chart chooser depth content, and listeners come last.
	 */
	private void initInsertObjectTab() {
		mInsertObjectTab = new InsertObjectTab(mWriteActivity, mSPopupManager, mSPopup);
		mInsertObjectTab.initTabWithoutChart1(mSPopup);
		initChartContent();
		mInsertObjectTab.initTabWithoutChart2(mSPopup);
		mInsertObjectTab.initDepthContentWithoutChart(mSPopup);
		// Creates mDepthInsertChartId before any insert-chart selection can ask for it.
		createInsertChartDepthContent();
		mInsertObjectTab.addListener();
	}

	/**
	 * Builds the bullet grid, the numbering grid and the style view panels opened from the
	 * paragraph tab; all three close with the same back number.
	 */
	private void initParagraphContent() {
		if (mSPopupManager != null) {
			DepthContent content2 = mSPopupManager.createDepthContent();
			{
				// added Item.
				GridItem subListViewItem = new GridItem(mWriteActivity, WriteEditorGridUtils.getBulletType(), 
						4, true, 8888091);
				// The bullet grid is installed through setItemLegacy with bullet types from
				// WriteEditorGridUtils and action id 8888091.
				content2.setItemLegacy((ListenableItem) subListViewItem);
			}

			mDepthBulletId = content2.getId();
			
			content2.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(
						int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content2.getId(), 5);
					}
				}
			});
			// Registered under 8888091 so that action id leads to the bullet panel.
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888091, mDepthBulletId);

			DepthContent content3 = mSPopupManager.createDepthContent();
			{
				// added Item.
				GridItem subListViewItem = new GridItem(mWriteActivity, WriteEditorGridUtils.getNumberingType(), 
						4, true, 8888092);
				// Numbering grid under action id 8888092, registered below for the same lookup as
				// the bullets.
				content3.setItemLegacy((ListenableItem) subListViewItem);
			}
			content3.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(
						int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content3.getId(), 5);
					}
				}
			});
			
			mDepthNumberingId = content3.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888092, mDepthNumberingId);

			DepthContent content4 = mSPopupManager.createDepthContent();
			{				
				// The style view uses 8888099, the same action id as the Styles row on the
				// paragraph tab.
				content4.setItemLegacy((ListenableItem) new WriteEditorStyleView(mWriteActivity, 8888099));
			}
			content4.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(
						int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content4.getId(), 5);
					}
				}
			});
			
			mDepthStyleId = content4.getId();
		}
		
	}
	
	private void initParagraphPropertiesTab() {

		// create contexture tab
		final int paragraphPropertiesTabId = mSPopup.addTab(
				mRes.getString(R.string.write_paragraph), 
				R.drawable.sp_menu_btn_paragraph, 
				8888060);
		
		// While the paragraph tab is open, dragging on the write view is turned off, and it is
		// turned back on when the tab closes. The cast requires the touch info to be a
		// BaseTouchInfo.
		mSPopup.getTabActionContent(paragraphPropertiesTabId).addListener(new TabActionContentListener() {
			@Override
			public void onEventAction(int tabActionContentListenertype) {
				if (tabActionContentListenertype == ContentListener.TAB_OPEN) {
					((BaseTouchInfo) mWriteActivity.getWriteView().getTouchInfo()).setDragEnabled(false);
				}
				else if (tabActionContentListenertype == ContentListener.TAB_CLOSE) {
					((BaseTouchInfo) mWriteActivity.getWriteView().getTouchInfo()).setDragEnabled(true);
				}
			}
		});
		

		mSPopup.addSubTab(mRes.getString(R.string.align), R.drawable.sp_submenu_btn_align);

		// Align Group Buttons
		final GroupButtonContainer alignGroupButton = new GroupButtonContainer(mWriteActivity, 6, 8888003);
		// The four alignment buttons carry the shared extra id 8888003, which is also the
		// container's own id.
		alignGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_align_left, 8888061,
				8888003, mRes.getString(R.string.align_left)));
		alignGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_align_center, 8888062,
				8888003, mRes.getString(R.string.align_center)));
		alignGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_align_right, 8888063,
				8888003, mRes.getString(R.string.align_right)));
		alignGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_align_justify, 8888064, 
				8888003, mRes.getString(R.string.align_justified)));
		// Set after the four alignment buttons and before the two direction buttons, marking index
		// 0, the left-align button, as the default selection.
		alignGroupButton.defaultSelectedIndex = 0;
		// The RTL and LTR buttons use the three-argument form and carry no shared group id.
		alignGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_font_rtl, 8888065,
				mRes.getString(R.string.write_rtl)));
		alignGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_font_ltr, 8888066,
				mRes.getString(R.string.write_ltr)));
		mSPopup.addItem(mRes.getString(R.string.align), alignGroupButton);

		// Indentation Group Buttons
		mSPopup.addSubTab(mRes.getString(R.string.first_line), R.drawable.sp_write_submenu_btn_indent);
		// Indent container built with the constructor that takes an extra boolean, passed false,
		// holding the decrease and increase buttons under group id 8888006.
		final GroupButtonContainer indentGroupButton = new GroupButtonContainer(mWriteActivity, 2, false, 8888006);
		indentGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_decrease_indent, 8888094,
				8888006, mRes.getString(R.string.write_indent_decrease)));
		indentGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_increase_indent, 8888093,
				8888006, mRes.getString(R.string.write_indent_increase)));
		indentGroupButton.defaultSelectedIndex = 0;
		mSPopup.addItem(mRes.getString(R.string.first_line), indentGroupButton);

		// Line spacing Group Buttons
		mSPopup.addSubTab(mRes.getString(R.string.write_line_spacing), R.drawable.sp_write_submenu_btn_linespacing);
		
		// Five line spacing buttons share group id 8888007. The 1.15 button uses 8888268, outside
		// the 8888095–8888098 run of the others, so id order does not follow button order.
		final GroupButtonContainer lineSpacingGroupButton = new GroupButtonContainer(mWriteActivity, 5, 8888007);
		lineSpacingGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_linespacing_1, 8888095, 
				8888007, mRes.getString(R.string.write_single)));
		lineSpacingGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_linespacing_1_15, 8888268,	
				8888007, mRes.getString(R.string.write_1_15_lines))); 
		lineSpacingGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_linespacing_1_5, 8888096,	
				8888007, mRes.getString(R.string.write_1_5_lines))); 
		lineSpacingGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_linespacing_2, 8888097,	
				8888007, mRes.getString(R.string.write_double))); 
		lineSpacingGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_linespacing_3, 8888098,	
				8888007, mRes.getString(R.string.write_triple))); 
		mSPopup.addItem(mRes.getString(R.string.write_line_spacing), lineSpacingGroupButton);

		// Column Group Buttons
		mSPopup.addSubTab(mRes.getString(R.string.write_columns), R.drawable.sp_write_submenu_btn_column);
		// Column layout buttons (one, two, three, left, right) share group id 8888005.
		final GroupButtonContainer columnGroupButton = new GroupButtonContainer(mWriteActivity, 5, 8888005);
		columnGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_column_single, 8888100, 
				8888005, mRes.getString(R.string.write_one)));
		columnGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_column_twin, 8888101, 
				8888005, mRes.getString(R.string.write_two)));		
		columnGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_column_triple, 8888102,
				8888005, mRes.getString(R.string.write_three)));		
		columnGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_column_left, 8888103,
				8888005, mRes.getString(R.string.write_left)));		
		columnGroupButton.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_write_btn_column_right, 8888104,
				8888005, mRes.getString(R.string.write_right)));		
		mSPopup.addItem(mRes.getString(R.string.write_columns), columnGroupButton);

		// Bullet setting list view with sub spopup
		mSPopup.addSubTab(mRes.getString(R.string.write_bullets),	R.drawable.sp_submenu_btn_bullets);
		// The Bullets row item id is stored for addListener; its action id 8888077 differs from
		// the bullet grid's 8888091.
		mBulletItemId = mSPopup.addItem(mRes.getString(R.string.write_bullets), new TextItem2(
				mWriteActivity, mRes.getString(R.string.write_bullets), true, 8888077, mRes.getString(R.string.write_bullets)));

		// Numbering setting list view with sub spopup
		mSPopup.addSubTab(mRes.getString(R.string.write_numbering), R.drawable.sp_submenu_btn_numberings);
		// The Numbering row item id is stored for addListener, which opens the numbering grid from
		// it.
		mNumberingItemId = mSPopup.addItem(mRes.getString(R.string.write_numbering), new TextItem2(
				mWriteActivity, mRes.getString(R.string.write_numbering), true, 8888080, mRes.getString(R.string.write_numbering)));
		
		// Style setting list view with sub spopup
		mSPopup.addSubTab(mRes.getString(R.string.write_styles), R.drawable.sp_write_submenu_btn_textstyle);
		// The Styles row item id is stored for addListener, which opens the style view panel from
		// it.
		mStyleItemId = mSPopup.addItem(mRes.getString(R.string.write_styles), new TextItem2(
				mWriteActivity, mRes.getString(R.string.write_styles), true, 8888099, mRes.getString(R.string.write_styles)));
	}

	/*
	 * build depth contents for shape and image properties of Write.
	 */
	private void initShapeContent() {
		
		// Creates the seven depth panels for shape and image properties: fill color, line color,
		// line width, line dash, line end, shape style and image style. Each id is registered
		// under the action id its panel's item uses.
		if (mSPopupManager != null) {
			// create the content for Depth 1
			DepthContent content = mSPopupManager.createDepthContent();
			{
				// added Item.
				content.addRow2();
				// Fill color chooser under 8888149, the same id as the fill color row on the shape
				// tab, built with the extra boolean set to true.
				content.addItem("Shape Color Chooser Item",
						new ColorChooserItem(mWriteActivity, 8888149, true));						
			}

			// added ItemSelectionListener (back key)
			content.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int TabContainerIndex, int TabContainerItemId) {
					if (TabContainerItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content.getId(), 1);
					}
				}
			});
			
			// The id is stored and then registered under 8888149 so the handler can find the panel
			// from the row's action id.
			mDepthShapeFillColorId = content.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888149, mDepthShapeFillColorId);
		}

		// A second null check opens the block that creates the remaining shape panels.
		if (mSPopupManager != null) {
			// create the content for Depth 3
			DepthContent content3 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content3.addRow2();
				// Line color chooser under 8888150, shared with the line color row.
				content3.addItem("Shape Line Color Chooser Item",
						new ColorChooserItem(mWriteActivity, 8888150, true));		
			}
			content3.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(
						int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content3.getId(), 3);
					}
				}
			});
			
			mDepthShapeLineColorId = content3.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888150, mDepthShapeLineColorId);

			// create the content for Depth 4
			DepthContent content4 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content4.addRow2();
				// Line width values under 8888154, the same action id as the line width gallery on
				// the shape tab.
				content4.addItem(null,	new NumberPickerValues(mWriteActivity, true, 4, 8888154));
			}
			content4.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(
						int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content4.getId(), 2);
					}
				}
			});
			
			mDepthShapeLineWidthId = content4.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888154, mDepthShapeLineWidthId);
			
			// create the content for Depth 5
			DepthContent content5 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content5.addRow2();
				// Dash options are the SpopupResources.lineDashIcons drawables paired with
				// LINE_DASH_ACTION_ID; the panel's id 8888151 matches the line dash row.
				content5.addItem(null,	new ListItemPanel(mWriteActivity, SpopupResources.lineDashIcons, 8888151, LINE_DASH_ACTION_ID));
			}
			content5.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content5.getId(), 3);
					}
				}
			});
			
			mDepthShapeLineDashId = content5.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888151, mDepthShapeLineDashId);

			// create the content for Depth 6
			DepthContent content6 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content6.addRow2();
				// Line-end options pair SpopupResources.lineEndIcons with LINE_END_ACTION_ID under
				// id 8888152.
				content6.addItem(null,	new ListItemPanel(mWriteActivity, SpopupResources.lineEndIcons, 8888152, LINE_END_ACTION_ID));
			}
			content6.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content6.getId(), 4);
					}
				}
			});
		
			mDepthShapeLineEndId = content6.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888152, mDepthShapeLineEndId);

			// create the content for change shape style content components..
			DepthContent content7 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content7.addRow2();
				// Grid of StyleCatalog shape styles under 8888157, the same action id as the shape
				// style row.
				content7.addItem("Shape style contents", 
						new GridItem(mWriteActivity, StyleCatalog.getShapeStyles(), 3, 
								8888157));
			}
			content7.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int TabContainerIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content7.getId(), 3);
					}
				}
		
			});
			
			// Registered under 8888157 so that action id leads to the shape style panel.
			mDepthChangeShapeStyleId = content7.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888157, mDepthChangeShapeStyleId);
		
			// create the content for Depth 8: Change image style content
			DepthContent content8 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content8.addRow2();
				// Grid of StyleCatalog image styles under 8888158, matching the image style row.
				content8.addItem("Image style contents", 
						new GridItem(mWriteActivity, StyleCatalog.getImageStyles(), 3,
								8888158));
			}
			content8.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int TabContainerIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content8.getId(), 3);
					}
				}
		
			});
			
			// Registered under 8888158 so the image style action id leads to this panel.
			mDepthChangeImageStyleId = content8.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888158, mDepthChangeImageStyleId);
		}
	}
	
	/*
	 * build Shape properties contextual tab for Write.
	 * including textbox.
	 */
	private void initShapePropertiesTab() {
		// create contexture tab
		mSPopup.addTab(
				mRes.getString(R.string.object_properties), 
				R.drawable.sp_menu_btn_property, 
				8888235);

		// Shape fill color SubTag
		mSPopup.addSubTab(mRes.getString(R.string.fill_color), R.drawable.sp_submenu_btn_shape_fill_color);
		// Shape tab rows: each ColorRowItem shares its action id with the chooser panel that
		// addListener opens for it.
		mShapeFillColorItemId = mSPopup.addItem(mRes.getString(R.string.fill_color), new ColorRowItem(mWriteActivity, 
				8888149, mRes.getString(R.string.fill_color)));

		// Shape Line Color SubTag
		mSPopup.addSubTab(mRes.getString(R.string.line_color), R.drawable.sp_submenu_btn_shape_line_color);
		mShapeLineColorItemId = mSPopup.addItem(mRes.getString(R.string.line_color), new ColorRowItem(mWriteActivity, 
				8888150, mRes.getString(R.string.line_color)));

		// Line Width SubTag
		mSPopup.addSubTab(mRes.getString(R.string.line_width), R.drawable.sp_submenu_btn_shape_line_width);

	    // ###############################
		// Line Width
	    // ###############################
		NumberPicker numberPicker = new NumberPicker(mWriteActivity, 1);
		// Line width picker built like the font size one: two NumberPickerButtons (8888155,
		// 8888156) around a LINE_WIDTHS gallery with action id 8888154.
		numberPicker.addItem((ListenableItem) new NumberPickerButton(mWriteActivity, 8888155, false));
	    // number gallery
	    numberPicker.addItem((ListenableItem) new NumberGalleryItem(mWriteActivity, NumberGalleryItem.LINE_WIDTHS, 
	    		8888154));
	    numberPicker.addItem((ListenableItem) new NumberPickerButton(mWriteActivity, 8888156, true));
	    mSPopup.addItem(mRes.getString(R.string.line_width), numberPicker);
		
	    // Line Dash SubTag
		mSPopup.addSubTab(mRes.getString(R.string.line_dash), R.drawable.sp_submenu_btn_shape_line_dash);
		// Line dash row showing SpopupResources.lineDashIcons; its item id leads to the dash
		// panel.
		mLineDashItemId = mSPopup.addItem(mRes.getString(R.string.line_dash), new TextImageItem(mWriteActivity, SpopupResources.lineDashIcons, 
				8888151, mRes.getString(R.string.line_dash)));

	    // Line end SubTag
		mSPopup.addSubTab(mRes.getString(R.string.line_end), R.drawable.sp_submenu_btn_shape_line_end);
		// Line end row showing SpopupResources.lineEndIcons; its item id leads to the line-end
		// panel.
		mLineEndItemId = mSPopup.addItem(mRes.getString(R.string.line_end), new TextImageItem(mWriteActivity, SpopupResources.lineEndIcons, 
				8888152, mRes.getString(R.string.line_end)));

		// Change Shape style with SubTag
		shapeStyleSubTabAction = new ContainerItem(mWriteActivity, mRes.getString(R.string.shape_style), 
				R.drawable.sp_submenu_btn_stylelist);
		shapeStyleSubTabActionContent = new SubTabActionContent(mWriteActivity);
		{
			// The id returned here is not kept, unlike the image style call below.
			mSPopup.addSubTabAction(shapeStyleSubTabAction, shapeStyleSubTabActionContent);
		}
		
		// Shape style row keyed by the shape_style string used for the container item above.
		mChangeShapeStyleItemId = mSPopup.addItem(mRes.getString(R.string.shape_style), 
				new TextItem2(mWriteActivity, mRes.getString(R.string.shape_style),
						true, 8888157, mRes.getString(R.string.shape_style), (byte) 0));

		// Change image style with SubTag
		imageStyleSubTabAction = new ContainerItem(mWriteActivity, mRes.getString(R.string.image_style), 
				R.drawable.sp_submenu_btn_stylelist);
		imageStyleSubTabActionContent = new SubTabActionContent(mWriteActivity);

		// This id is kept because addListener passes it to showDepthContent for the image style
		// panel.
		changeImageStyleSubTabActionId = mSPopup.addSubTabAction(imageStyleSubTabAction, imageStyleSubTabActionContent);

		mChangeImageStyleItemId = mSPopup.addItem(mRes.getString(R.string.image_style), 
				new TextItem2(mWriteActivity, mRes.getString(R.string.image_style),
						true, 8888158, mRes.getString(R.string.image_style), (byte) 0));
	}
	
	/**
	 * Creates the table depth panels: style grid, shading color, border color, border width and
	 * border style list. Each closes itself on the back action.
	 */
	private void initTableContent() {
		if (mSPopupManager != null) {
			DepthContent content = mSPopupManager.createDepthContent();
			{
				// added Item.
				content.addRow2();

				// Looks the editor view up by R.id.write_view to get its write interface for the
				// grid; the view must exist in the activity's layout when this runs.
				WriteEditorView editorView = (WriteEditorView) mWriteActivity.findViewById(R.id.write_view);
				
				// 8888193 is the id resetTableStyleGridView uses to fetch this grid back out of
				// the depth content.
				TableStyleGridView tableStyleGridView = new TableStyleGridView(mWriteActivity, editorView.getWriteInterface(), null, 3, 
						8888193);
				content.addItem(null, tableStyleGridView);						
			}

			// added ItemSelectionListener (back key)
			content.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int TabContainerIndex, int TabContainerItemId) {
					if (TabContainerItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content.getId(), 3);
					}
				}
			});
			
			mDepthTableStyleListViewId = content.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888193, mDepthTableStyleListViewId);
		} 

		if (mSPopupManager != null) {
			// create the content component for Depth 2: gallery ShadingColor
			DepthContent content2 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content2.addRow2();
				// Shading color chooser under 8888162, built with the two extra booleans true and
				// false.
				content2.addItem(mRes.getString(R.string.caption_color_chooser),
						new ColorChooserItem(mWriteActivity, 
								8888162, true, false));
			}

			// added ItemSelectionListener (back key)
			content2.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content2.getId(), 3);
					}
				}
			});
			
			// Registered under 8888162, shared with the table tab's background color row.
			mDepthCellShadingColorViewId = content2.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888162, mDepthCellShadingColorViewId);
		
			// create the content component for Depth 3: BorderColor
			DepthContent content3 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content3.addRow2();
				// Border color chooser under 8888164, matching the border color ColorRowItem
				// preset to black in initTablePropertiesTab.
				content3.addItem(mRes.getString(R.string.caption_color_chooser),
						new ColorChooserItem(mWriteActivity, 
								8888164));						
			}

			// added ItemSelectionListener (back key)
			content3.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content3.getId(), 6);
					}
				}
			});
			
			mDepthCellBorderColorViewId = content3.getId();
		
			// create the content component for Depth 4: gallery Border Size
			DepthContent content4 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content4.addRow2();
				// Border width values under 8888165, the same action id as the border width
				// gallery and the preset applied by setItemValue.
				content4.addItem(null,	
						new NumberPickerValues(mWriteActivity, true, 4, 8888165));						
			}

			// added ItemSelectionListener (back key)
			content4.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content4.getId(), 2);
					}
				}
			});
			
			mDepthCellBorderSizeListViewId = content4.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888165, mDepthCellBorderSizeListViewId);
		
			// create the content component for Depth 5
			DepthContent content5 = mSPopupManager.createDepthContent();
			{
				// added Item.
				content5.addRow2();
				// added Item.
				ListItemPanel subListViewItem2 = new ListItemPanel(mWriteActivity, 
						CELL_BORDER_IMAGE_IDS, 
						8888163, CELL_BORDER_STYLE_ACTION_IDS);
				// Border style list pairing CELL_BORDER_IMAGE_IDS with
				// CELL_BORDER_STYLE_ACTION_IDS under id 8888163.
				content5.addItem(null, subListViewItem2);
			}
			content5.addListener(new ItemSelectionListener() {
				@Override
				public void onItemSelected(int tabActionContentItemIndex, int tabActionContentItemId) {
					if (tabActionContentItemId == R.id.common_action_back) {
						mSPopupManager.closeDepthContent(content5.getId(), 3);
					}
				}
			});
			
			mDepthCellBorderStyleListViewId = content5.getId();
			WriteEditorSPopupHandler.appendDepthViewIdMap(8888163, mDepthCellBorderStyleListViewId);
		} 
	}
	
	/*
	 * build table properties contextual tab for Write.
	 */
	private void initTablePropertiesTab() {
		// The whole table tab is built only when a manager exists, like the table depth panels.
		if (mSPopupManager != null) {
			// create contexture tab
			mSPopup.addTab(
					mRes.getString(R.string.object_properties), 
					R.drawable.sp_menu_btn_property, 
					8888194);

			// Table option SubTag with GroupButtonItem.
			mSPopup.addSubTab(mRes.getString(R.string.table_style_options), R.drawable.sp_submenu_btn_table_color);
			
			// Six table style option toggles. The ids are not in button order: first row 8888196,
			// last row 8888198, banded rows 8888200, first column 8888197, last column 8888199,
			// banded columns 8888201.
			GroupButtonContainer tableOption = new GroupButtonContainer(mWriteActivity, 6, 8888195);
			
			
			tableOption.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_color_top,
					8888196, mRes.getString(R.string.sp_table_style_first_row)));

			tableOption.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_color_bottom,
					8888198, mRes.getString(R.string.sp_table_style_last_row)));

			tableOption.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_color_top_bottom, 
					8888200, mRes.getString(R.string.sp_table_style_band_row)));
			
			tableOption.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_color_left,
					8888197, mRes.getString(R.string.sp_table_style_first_col)));

			tableOption.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_color_right,
					8888199, mRes.getString(R.string.sp_table_style_last_col)));

			tableOption.addButton(new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_color_left_right, 
					8888201, mRes.getString(R.string.sp_table_style_band_col)));

			
			mSPopup.addItem(mRes.getString(R.string.table_style_options), tableOption);

			// Table style
			mSPopup.addSubTab(mRes.getString(R.string.table_style), R.drawable.sp_submenu_btn_table);
			// Stores the Table Style row's item id; addListener resets and shows the table style
			// grid when it is selected.
			mDepthTableStyleListOwnerViewId = mSPopup.addItem(mRes.getString(R.string.table_style), new TextItem2(mWriteActivity,
					mRes.getString(R.string.table_style), 
					true, 
					8888192,
					mRes.getString(R.string.table_style),
					(byte) 0));

			// Background color
			mSPopup.addSubTab(mRes.getString(R.string.fill_color), R.drawable.sp_submenu_btn_shape_fill_color);
			// The sub-tab is labelled with fill_color while the item is keyed by
			// write_background_color; its id leads to the shading chooser.
			mDepthCellShadingColorOwnerId = mSPopup.addItem(mRes.getString(R.string.write_background_color), new ColorRowItem(mWriteActivity, 
					8888162, mRes.getString(R.string.write_background_color)));

			// Border Color
			mSPopup.addSubTab(mRes.getString(R.string.line_color), R.drawable.sp_submenu_btn_shape_line_color);
			// Border color row under 8888164; its item id leads to the border color chooser.
			mDepthCellBorderColorOwnerId = mSPopup.addItem(mRes.getString(R.string.line_color), new ColorRowItem(mWriteActivity, 
					8888164, mRes.getString(R.string.write_border_color)));

			mSPopup.addSubTab(mRes.getString(R.string.calc_border_style_spopup), R.drawable.sp_submenu_btn_shape_line_width);
			// Border Size
		    // ###############################
			// Line Width
		    // ###############################
			NumberPicker numberPicker = new NumberPicker(mWriteActivity, 1);
			// Border width picker: NumberPickerButtons 8888166 and 8888167 around a LINE_WIDTHS
			// gallery with action id 8888165.
			numberPicker.addItem((ListenableItem) new NumberPickerButton(mWriteActivity, 8888166, false));
		    // number gallery
		    numberPicker.addItem((ListenableItem) new NumberGalleryItem(mWriteActivity, NumberGalleryItem.LINE_WIDTHS, 
		    		8888165));
		    numberPicker.addItem((ListenableItem) new NumberPickerButton(mWriteActivity, 8888167, true));
		    mSPopup.addItem(mRes.getString(R.string.line_width), numberPicker);
		    
			// Border Style
			mSPopup.addSubTab(mRes.getString(R.string.calc_border_style_spopup), R.drawable.sp_cell_submenu_border_color);

			// Shows the cell border previews under 8888163, the same id as the border-style list
			// panel.
			final TextImageItem objectImageItem = new TextImageItem(mWriteActivity, CELL_BORDER_IMAGE_IDS, 
					8888163, 
					mRes.getString(R.string.calc_border_style_spopup));

			mDepthCellBorderStyleOwnerId = mSPopup.addItem(mRes.getString(R.string.calc_border_style_spopup), objectImageItem);

			// Border Set Group Buttons
			final GroupButtonContainer cellBordersGroupButton = new GroupButtonContainer(mWriteActivity, 6, false, R.drawable.sp_cell_submenu_border_group);
			// Eight border-set buttons, each given -1 as the extra argument where other containers
			// pass a shared group id.
			cellBordersGroupButton.addButton(new GroupButtonItem(mWriteActivity,
					R.drawable.sp_cell_submenu_border_none, 
					8888184,
					-1,
					mRes.getString(R.string.write_table_border_none_all)));
			cellBordersGroupButton.addButton(new GroupButtonItem(mWriteActivity,
					R.drawable.sp_cell_submenu_border_all, 
					8888189,
					-1, 
					mRes.getString(R.string.write_table_border_all)));
			cellBordersGroupButton.addButton(new GroupButtonItem(mWriteActivity,
					R.drawable.sp_cell_submenu_border_inner, 
					8888190,
					-1, 
					mRes.getString(R.string.write_table_border_inner)));
			cellBordersGroupButton.addButton(new GroupButtonItem(mWriteActivity,
					R.drawable.sp_cell_submenu_border_outer, 
					8888191,
					-1, 
					mRes.getString(R.string.write_table_border_outer)));
			cellBordersGroupButton.addButton(new GroupButtonItem(mWriteActivity,
					R.drawable.sp_cell_submenu_border_left, 
					8888185,
					-1,
					mRes.getString(R.string.write_table_border_left))); 
			cellBordersGroupButton.addButton(new GroupButtonItem(mWriteActivity,
					R.drawable.sp_cell_submenu_border_right, 
					8888186,
					-1,
					mRes.getString(R.string.write_table_border_right))); 
			cellBordersGroupButton.addButton(new GroupButtonItem(mWriteActivity,
					R.drawable.sp_cell_submenu_border_bottom, 
					8888187,
					-1,
					mRes.getString(R.string.write_table_border_bottom)));
			cellBordersGroupButton.addButton(new GroupButtonItem(mWriteActivity,
					R.drawable.sp_cell_submenu_border_top_bottom, 
					8888188,
					-1,
					mRes.getString(R.string.write_table_border_top_bottom)));

			mSPopup.addItem(mRes.getString(R.string.border), cellBordersGroupButton);

			// The presets run after every item exists, because setItemValue and getItem look items
			// up by action id. They set border width 1, border color black, shading transparent
			// and border style single line.
			mSPopup.setItemValue(8888165, Integer.valueOf(1));

			// Border Color selected black
			((ColorRowItem) mSPopup.getItem(8888164)).setSelected(
					Integer.valueOf(android.graphics.Color.BLACK));

			((ColorRowItem) mSPopup.getItem(8888162)).setSelected(
					Integer.valueOf(android.graphics.Color.TRANSPARENT));

			// The border style preset is the single-line drawable, the first entry of
			// CELL_BORDER_IMAGE_IDS.
			mSPopup.setItemValue(8888163, Integer.valueOf(R.drawable.sp_write_btn_underline_single));
		}
	}

	/**
	 * Finds the table style depth content by its stored id, takes its grid by action id 8888193
	 * and resets it. It relies on initTableContent having created that content.
	 */
	final void resetTableStyleGridView() {
		TableStyleGridView styleGridView = (TableStyleGridView) mSPopupManager.getDepthContent(mDepthTableStyleListViewId).getItem(8888193);
		styleGridView.reset();
	}
	
	/**
	 * Builds the chart type chooser panel. Its action id R.id.act_chart_type matches the chart
	 * type row, and onChartTypeChanged later sets the chooser's image before showing it.
	 */
	protected void createChangeChartTypeDepthContent() {
		
		// create the content for Depth 1 
		DepthContent content = mSPopupManager.createDepthContent();
		{				
			content.addRow2();
			content.addItem("Change chart type", 
					new ChartTypeChooser(mWriteActivity, ChartStyles.getChartTypeItems(), 
										 3, R.id.act_chart_type));
		}

		// add depth listener
		content.addListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int TabContainerIndex, int tabActionContentItemId) {
				if (tabActionContentItemId == R.id.common_action_back) {
					mSPopupManager.closeDepthContent(content.getId(), 3);
				}
			}

		});

		mDepthChangeChartTypeId = content.getId();
		// Registered under R.id.act_chart_type so the handler finds this panel from the chart type
		// action.
		WriteEditorSPopupHandler.appendDepthViewIdMap(R.id.act_chart_type, mDepthChangeChartTypeId);
	}
	
	/**
	 * Builds the chart chooser used for inserting a chart, with action id R.id.act_insert_chart,
	 * and registers it under the insert row's view id.
	 */
	protected void createInsertChartDepthContent() {
		
		// create the content for Depth 1 
		DepthContent content = mSPopupManager.createDepthContent();
		{				
			content.addRow2();
			content.addItem("Insert chart contents", 
					new ChartTypeChooser(mWriteActivity, ChartStyles.getChartTypeItems(), 
										 3, R.id.act_insert_chart));
		}

		// add depth listener
		content.addListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int TabContainerIndex, int tabActionContentItemId) {
				if (tabActionContentItemId == R.id.common_action_back) {
					mSPopupManager.closeDepthContent(content.getId(), 3);
				}
			}

		});

		mDepthInsertChartId = content.getId();
		WriteEditorSPopupHandler.appendDepthViewIdMap(R.id.insert_chart_view_id, mDepthInsertChartId);
	}
	
	/**
	 * These getters return the fields as stored; the shape and image pairs are null until
	 * initShapePropertiesTab runs.
	 */
	public ContainerItem getImageStyleSubTabAction() {
		return imageStyleSubTabAction;
	}

	public SubTabActionContent getImageStyleSubTabActionContent() {
		return imageStyleSubTabActionContent;
	}

	/**
	 * Null until initInsertObjectTab has run.
	 */
	public InsertObjectTab getInsertObjectTab() {
		return mInsertObjectTab;
	}

	public ContainerItem getLineEndStyleSubTabAction() {
		return lineEndStyleSubTabAction;
	}

	public SubTabActionContent getLineEndStyleSubTabActionContent() {
		return lineEndStyleSubTabActionContent;
	}

	public ContainerItem getShapeStyleSubTabAction() {
		return shapeStyleSubTabAction;
	}

	public SubTabActionContent getShapeStyleSubTabActionContent() {
		return shapeStyleSubTabActionContent;
	}

	/**
	 * Tabs are added first, in this order: text, paragraph, insert, then the object properties
	 * tabs for shape, table and chart. Depth panels come next, then the chart type panel, and
	 * addListener runs last. initChartPropertiesTab must run before any chart style selection,
	 * since it fills mChartStyleViewIdMap.
	 */
	public void initObjectPropertiesTab() {
		initFontPropertiesTab();
		initParagraphPropertiesTab();
		initInsertObjectTab();
		
		initShapePropertiesTab();
		initTablePropertiesTab();
		
		initChartPropertiesTab();
		
		initFontContent();
		initParagraphContent();
		
		initShapeContent();
		initTableContent();
		
		createChangeChartTypeDepthContent();
		addListener();
	}

	/** Event notification when a chart style is changed. */
	protected void onChartStyleChanged(ShapeInfo chartComp) {
		// The chart model is looked up by the shape's id; without a model nothing is shown.
		ChartModel chartModel = ChartRegistry.getChart(chartComp.mId);
		if(chartModel != null){
			byte type = ChartTypeResolver.getChartType(chartModel);
			// Only types that ChartStyles recognises have a style panel; other types do nothing.
			if(ChartStyles.isChartType(type)) {
				// The chart type byte selects the depth content id from the map built by
				// ChartStyles.createChartStyleMap.
				int contentId = (Integer) mChartStyleViewIdMap.get(type);
				DepthContent depthContent = mSPopupManager.getDepthContent(contentId);
				// The style panel is shown with 2, and the back listener attached next closes it
				// with the same number.
				mSPopupManager.showDepthContent(contentId, 2);
				depthContent.addListener(new ItemSelectionListener() {
					
					@Override
					public void onItemSelected(int index, int itemId) {
						if (itemId == R.id.common_action_back) {
							mSPopupManager.closeDepthContent(depthContent.getId(), 2);
						}
					}
				});
			}
		}
	}

	/** Event notification when a chart type is changed. */
	protected void onChartTypeChanged(ShapeInfo chartComp) {
		// The chart model for the active shape; when it is null the type panel is not shown.
		ChartModel chartModel = ChartRegistry.getChart(chartComp.mId);
		
		// The chart type chooser panel created by createChangeChartTypeDepthContent.
		DepthContent depthContent = mSPopupManager.getDepthContent(mDepthChangeChartTypeId);
		
		if(chartModel != null){
			byte type = ChartTypeResolver.getChartType(chartModel);
			if(ChartStyles.isChartType(type)) {
				int resId = ChartStyles.getChartIconRes(type);
				// Sets the chooser item's image to the icon of the current chart type before the
				// panel appears.
				depthContent.setItemImage(R.id.act_chart_type, resId);
			}	
			// Shown whenever a chart model exists, even when its type is not recognised and the
			// icon was left unchanged.
			mSPopupManager.showDepthContent(mDepthChangeChartTypeId, 1);
		}
	}

}
