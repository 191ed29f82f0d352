/*
 * Builds an Insert tab on a shared popup, plus three depth panels that it opens: a picture
 * gallery, an auto shape grid and a table size input. The constructor only stores its arguments.
 * initDepthContentWithoutChart creates the panels and keeps their ids. initTabWithoutChart1 and
 * initTabWithoutChart2 add the tab and sub-tab items, keeping the ids of the three items that open
 * panels. addListener then maps a selected item id to the panel to show. Each panel also records
 * its id in WriteEditorSPopupHandler's map under its action code, and the gallery panel opens only
 * after the storage write permission check passes.
 */
package com.tf.thinkdroid.write.ni.ui.spopup.tab;

import android.Manifest;
import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.TabActionListener;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem;
import com.tf.thinkdroid.spopup.v2.item.GalleryItemBuilder;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.item.OkButtonItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;
import com.tf.thinkdroid.spopup.v2.item.grid.GridEntry;
import com.tf.thinkdroid.write.ni.ui.WriteEditorSPopupHandler;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;

public class InsertObjectTab {
	
	AbstractWriteActivity mWriteActivity;
	private Resources mRes = null;
	
	SPopupManager mSPopupManager = null;
	private BasePopupView mSPopup = null;
	
	/**
	 * Ids of the panels built by initDepthContentWithoutChart; they stay 0 until it runs, and
	 * addListener passes them to showDepthContent.
	 */
	int mInsertGalleryDepthContentId;
	int mInsertShapeDepthContentId;
	int mInsertTableDepthContentId;
	
	/**
	 * Ids returned by addSubTabItem for the table, shape and picture items; they are 0 until the
	 * initTab methods assign them, and addListener compares each selected action id against them.
	 */
	int mInsertGalleryItemId;
	int mInsertTableItemId;
	int mInsertShapeItemId;

	/**
	 * Kept so getGalleryItem can hand the picker to other code; it is null until
	 * initDepthContentWithoutChart runs.
	 */
	private GalleryItem mGalleryItem;
	
	public InsertObjectTab(AbstractWriteActivity writeActivity, SPopupManager manager, BasePopupView sPopup){
		mWriteActivity = writeActivity;
		mSPopupManager = manager;
		mSPopup = sPopup;
		mRes = mWriteActivity.getResources();
	}
	
	/**
	 * Every call creates three new panels and overwrites the stored panel ids and the gallery
	 * item; nothing is built when the manager is null.
	 */
	public void initDepthContentWithoutChart(final BasePopupView sPopup) {
		if (mSPopupManager != null) {
			mInsertGalleryDepthContentId = createGalleryDepthContent();
			mInsertShapeDepthContentId = createShapeDepthContent();
			mInsertTableDepthContentId = createTableDepthContent();
		}
	}
	
	/**
	 * Builds the gallery panel as a single row holding the picker, closes it on the common back
	 * action and returns the id the manager assigned.
	 */
	private int createGalleryDepthContent(){
		final DepthContent content = mSPopupManager.createDepthContent();
		content.addRow2();
		mGalleryItem =  new GalleryItemBuilder(mWriteActivity)
					.setTitleResId(4)
					.setLimit(8888212)
					.setType(8888213)
					.setMaxCount(8888214)
					.build();
		content.addItem(null,mGalleryItem);
		content.addListener(new ItemSelectionListener() {
			
			@Override
			public void onItemSelected(int tabId, int actionId) {
				// Only the common back action is handled here; it hides this panel.
				if(actionId == R.id.common_action_back ){
					mSPopupManager.hideDepthContent(content.getId(), 1);
				}
			}
		});
		
		// Maps code 8888213, the same value passed to setType above, to this panel's id in
		// WriteEditorSPopupHandler's static map.
		WriteEditorSPopupHandler.appendDepthViewIdMap(8888213, content.getId());
		return content.getId();
	}
	
	/**
	 * Builds the auto shape panel: one row with a grid of getShapeType entries, closed by the back
	 * action and mapped under the grid's code 8888218.
	 */
	private int createShapeDepthContent(){
		final DepthContent content = mSPopupManager.createDepthContent();
		content.addRow2();
		// The grid receives a fresh list from getShapeType each time this panel is built.
		GridItem gridItem = new GridItem(mWriteActivity, getShapeType(), 4, 8888218);
		content.addItem("Insert auto shape contents", gridItem);
		content.addListener(new ItemSelectionListener() {
			
			@Override
			public void onItemSelected(int tabId, int actionId) {
				if(actionId == R.id.common_action_back ){
					mSPopupManager.hideDepthContent(content.getId(), 2);
				}
			}
		});
		WriteEditorSPopupHandler.appendDepthViewIdMap(8888218, content.getId());
		return content.getId();
	}
	
	/**
	 * Lays out three rows (caption, table input, OK button) and runs the input's action only when
	 * the OK button is selected.
	 */
	private int createTableDepthContent(){
		final DepthContent content = mSPopupManager.createDepthContent();
		content.addRow2();
		// captionId is kept so the listener can look the caption up again when a selection
		// arrives.
		int captionId = content.addItem(mRes.getString(R.string.insert_table), new CaptionItem2(mWriteActivity, R.string.insert_table, 8888159));
		content.addRow2();
		// The rows and columns are chosen in the framework's table input (the caption holds no text to type).
		final com.tf.thinkdroid.spopup.v2.item.FormulaInputController tableInput = new com.tf.thinkdroid.spopup.v2.item.FormulaInputController(mWriteActivity, 8888159);
		content.addItem(null, tableInput);
		content.addRow2();
		// The listener compares the selected action id with this button's component id, not with
		// its action code.
		OkButtonItem okButtonItem = new OkButtonItem(mWriteActivity, 8888159);
		content.addItem(mRes.getString(R.string.insert_table_ok), okButtonItem);
		content.addListener(new ItemSelectionListener() {
			
			@Override
			public void onItemSelected(int tabId, int actionId) {
				int targetInt = -1;
				if(actionId == okButtonItem.getId()){
					if(mSPopupManager != null){
						// The input's action runs only while the caption can still be found in
						// this panel; a null lookup makes the OK press do nothing.
						CaptionItem2 item = (CaptionItem2) content.findComponent(captionId);
						if(item != null){
							// The table action code 8888159 is shared by the caption, the OK
							// button, the sub-tab item and the depth map entry; the action takes
							// the input's rows and columns.
							tableInput.performAction();
						}
					}
				}
			}
		});
		// Registers this panel under the same code that the table sub-tab item carries in
		// initTabWithoutChart1.
		WriteEditorSPopupHandler.appendDepthViewIdMap(8888159,content.getId());
		return content.getId();
	}
	
	/**
	 * Returns null until initDepthContentWithoutChart has built the gallery panel.
	 */
	public GalleryItem getGalleryItem() {
		return mGalleryItem;
	}
	
	/**
	 * Adds the Insert tab and its first three sub-tabs, each with one text item: text box, table
	 * and shape. Only the table and shape item ids are kept, because those two items open panels.
	 * The text box item's id is not stored, so addListener never opens a panel for it. Nothing is
	 * added when the manager is null.
	 */
	public void initTabWithoutChart1(final BasePopupView sPopup) {
		if (mSPopupManager != null) {
			mSPopup.addTab(mRes.getString(R.string.insert), R.drawable.sp_menu_btn_insert, 8888236);
			mSPopup.addSubTab(mRes.getString(R.string.insert_textbox), R.drawable.sp_submenu_btn_text_box);
			mSPopup.addSubTabItem(mRes.getString(R.string.insert_textbox), new TextItem2(mWriteActivity, mRes.getString(R.string.insert_textbox), false, 8888243, mRes.getString(R.string.insert_textbox)));
			mSPopup.addSubTab(mRes.getString(R.string.insert_table), R.drawable.sp_submenu_btn_table);
			// addListener matches the id returned here. The action code 8888159 is the key under
			// which createTableDepthContent registered its panel.
			mInsertTableItemId = mSPopup.addSubTabItem(mRes.getString(R.string.insert_table), new TextItem2(mWriteActivity, mRes.getString(R.string.insert_table), true, 8888159, mRes.getString(R.string.insert_table)));
			mSPopup.addSubTab(mRes.getString(R.string.insert_shape), R.drawable.sp_submenu_btn_autoshape);
			mInsertShapeItemId = mSPopup.addSubTabItem(mRes.getString(R.string.insert_shape), new TextItem2(mWriteActivity, mRes.getString(R.string.insert_shape), true, 8888238, mRes.getString(R.string.insert_shape)));
		}
	}
	
	/**
	 * Adds three more sub-tabs (picture, free draw and comment) with no addTab call of its own,
	 * unlike initTabWithoutChart1. Only the picture item id is kept. That item carries action code
	 * -1, so its selection is acted on solely by matching its item id in addListener.
	 */
	public void initTabWithoutChart2(final BasePopupView sPopup) {
		if (mSPopupManager != null) {
			mSPopup.addSubTab(mRes.getString(R.string.sp_insert_picture), R.drawable.sp_submenu_btn_from_gallery);
			mInsertGalleryItemId = mSPopup.addSubTabItem(mRes.getString(R.string.sp_insert_picture), new TextItem2(mWriteActivity, mRes.getString(R.string.sp_insert_picture), true, -1, mRes.getString(R.string.sp_insert_picture)));
			mSPopup.addSubTab(mRes.getString(R.string.from_free_draw), R.drawable.sp_submenu_btn_from_freedrawing);
			mSPopup.addSubTabItem(mRes.getString(R.string.from_free_draw), new TextItem2(mWriteActivity, mRes.getString(R.string.from_free_draw), false, 8888216, mRes.getString(R.string.from_free_draw)));
			mSPopup.addSubTab(mRes.getString(R.string.write_insert_comment), R.drawable.sp_submenu_btn_from_newcomment);
			mSPopup.addSubTabItem(mRes.getString(R.string.write_insert_comment), new TextItem2(mWriteActivity, mRes.getString(R.string.write_insert_comment), false, 8888267, mRes.getString(R.string.write_insert_comment)));
		}
	}
	
	/**
	 * Registers the popup listener. Only onItemSelected does any work, and every other callback is
	 * empty. It reads the stored ids at selection time, so the init methods must run before a
	 * selection arrives.
	 */
	public void addListener() {
		mSPopup.addListener(new TabActionListener() {
			@Override public void onValueChanged(Object source, int type) {}
			public void onSubTabActionChanged(int tabId, int actionId) {}
			@Override public void onGuideButtonChanged( int guideButtonType, boolean isShowing ) {}
			@Override public void onPopupShown(int currentMode) {}
			@Override public void onPopupUndocked(int currentMode) {}
			@Override public void onPopupHidden(int currentMode) {}
			@Override public void onPopupDocked(int lastMode) {}
			@Override public void onTabActionContentChanged(int tabId, int actionId) {}
			@Override public void onTabActionChanged(int tabId, int buttonId) {}

			@Override
			public void onItemSelected(int tabId, int actionId) {
				// The branches are checked in the order shape, table, picture, and an id that
				// matches none of them is ignored.
				if(actionId == mInsertShapeItemId){
					mSPopupManager.showDepthContent(mInsertShapeDepthContentId, 2);
				} else if(actionId == mInsertTableItemId){
					mSPopupManager.showDepthContent(mInsertTableDepthContentId, 7);
				} else if(actionId == mInsertGalleryItemId){
					// The picture panel needs storage write permission. ensurePermissions is
					// called with request code 11, and the panel opens only when that call returns
					// true. When it returns false, nothing in this listener opens the panel later.
					ArrayList<String> requiredPermissions = new ArrayList<String>();
					requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (PermissionUtils.ensurePermissions(mWriteActivity, requiredPermissions, 
							11)) {
						mSPopupManager.showDepthContent(mInsertGalleryDepthContentId, 3);
					}
				}
			}
		});
	
	}
	
	/**
	 * Returns a new list on every call, so callers may change it without affecting one another. It
	 * holds 96 GridEntry objects, six groups of sixteen named by drawable page, in the order they
	 * are added.
	 */
	public static ArrayList getShapeType() {
		ArrayList shapeTypes = new ArrayList();

		// each entry pairs a grid icon with the auto shape type it inserts
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_1, 20));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_2, 1073741844));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_3, -1073741804));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_4, 1));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_5, 7));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_6_write, 8));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_7, 4));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_8, 2));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_9, 9));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_10, 5));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_11, 6));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_12, 3));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_13, 10));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_14, 11));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_15, 56));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page1_16, 22));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_1, 16));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_2, 84));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_3, 65));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_4, 96));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_5, 23));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_6, 57));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_7, 95));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_8, 74));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_9, 73));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_10, 183));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_11, 184));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_12, 12));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_13, 19));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_14, 185));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_15, 186));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page2_16, 21));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_1, 85));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_2, 86));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_3, 87));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_4, 88));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_5, 13));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_6, 66));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_7, 68));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_8, 67));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_9, 69));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_10, 70));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_11, 76));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_12, 182));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_13, 91));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_14, 101));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_15, 89));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page3_16, 90));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_1, 102));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_2, 103));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_3, 104));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_4, 105));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_5, 93));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_6, 94));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_7, 15));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_8, 55));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_9, 78));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_10, 77));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_11, 79));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_12, 80));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_13, 81));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_14, 82));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_15, 83));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page4_16, 99));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_1, 71));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_2, 72));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_3, 187));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_4, 321));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_5, 58));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_6, 59));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_7, 92));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_8, 60));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_9, 54));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_10, 53));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_11, 108));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_12, 107));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_13, 97));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_14, 98));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_15, 64));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page5_16, 188));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_1, 61));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_2, 62));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_3, 63));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_4, 106));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_5, 47));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_6, 48));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_7, 49));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_8, 44));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_9, 45));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_10, 46));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_11, 41));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_12, 42));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_13, 43));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_14, 50));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_15, 51));
		shapeTypes.add(new GridEntry(R.drawable.drawing_ic_page6_16, 52));

		return shapeTypes;
	}
}
