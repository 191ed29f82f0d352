/*
 * Builds the rows-and-columns editing tab of a table popup and keeps its merge command in step
 * with the document. The constructor fills the given popup in a fixed order. initTab adds a
 * heading, an insert button group, a delete group, and merge and split entries. initDepthContent
 * adds nothing, and addListener hooks popup show and hide. Each step does nothing when no popup
 * manager was given. On screens not classed as large, the listener reserves a bottom margin while
 * the popup is shown and clears it on hide, and every show re-checks whether cells can be merged.
 */
package com.tf.thinkdroid.write.ni.ui.spopup.tab;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.TabActionListener;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class TableEditRowsColumnsTab {

    public static final int COLUMN_LIMIT = 33;

    public static final int ROW_LIMIT = 64;

    /**
     * Negative ids for items that run no table command: EMPTY_VIEW is given to the heading,
     * GROUP_INSERT_VIEW to the insert container and CROSS_VIEW to the sp_add icon inside it.
     */
    private static final int EMPTY_VIEW = -1;

    private static final int GROUP_INSERT_VIEW = -2;

    private static final int GROUP_DELETE_VIEW = -3;

    private static final int CROSS_VIEW = -4;

    private Resources mRes = null;

    private SPopupManager mSPopupManager = null;

    private BasePopupView mSPopup = null;

    /**
     * Kept so updateStatus can enable or disable the merge entry after the tab is built.
     */
    private ListenableItem mCellMerge;

    AbstractWriteActivity mWriteActivity;

    private void initTab() {
        if (mSPopupManager != null) {
            mSPopup.addActionItem(mRes.getString(R.string.edit_rows_columns), EMPTY_VIEW, 8887999);

            mSPopup.addItem(mRes.getString(R.string.insert), R.drawable.sp_submenu_btn_table_add_cell);
            GroupButtonContainer insertGroup = null;
            GroupButtonItem insertgroupButton = null;
            // Nine items are added in this sequence: placeholder, row above, placeholder, column
            // left, cross icon, column right, placeholder, row below, placeholder. The cross icon
            // is fifth, with the column inserts beside it, and placeholders at positions one,
            // three, seven and nine.
            insertGroup = new GroupButtonContainer(mWriteActivity, 3, false, GROUP_INSERT_VIEW);
            insertgroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_add_col_empty, R.id.write_ui_table_insert_list_empty1);
            insertGroup.addItem(insertgroupButton);
            insertgroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_add_row_up, 8888204, mRes.getString(R.string.insert_table_row_above));
            insertGroup.addItem(insertgroupButton);
            insertgroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_add_col_empty, R.id.write_ui_table_insert_list_empty2);
            insertGroup.addItem(insertgroupButton);
            insertgroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_add_col_left, 8888206, (mRes.getString(R.string.insert_table_column_left)));
            insertGroup.addItem(insertgroupButton);
            insertgroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_add, CROSS_VIEW);
            insertGroup.addItem(insertgroupButton);
            insertgroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_add_col_right, 8888207, (mRes.getString(R.string.insert_table_column_right)));
            insertGroup.addItem(insertgroupButton);
            insertgroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_add_col_empty, R.id.write_ui_table_insert_list_empty3);
            insertGroup.addItem(insertgroupButton);
            insertgroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_add_row_below, 8888205, mRes.getString(R.string.insert_table_row_below));
            insertGroup.addItem(insertgroupButton);
            insertgroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_add_col_empty, R.id.write_ui_table_insert_list_empty4);
            insertGroup.addItem(insertgroupButton);
            insertGroup.alignment = 0;
            mSPopup.addItemWithAction(null, insertGroup);

            // These five items are hidden after the container has been added to the popup, leaving
            // the four insert commands as the visible buttons of the group.
            mSPopup.setItemVisible(R.id.write_ui_table_insert_list_empty1, false);
            mSPopup.setItemVisible(R.id.write_ui_table_insert_list_empty2, false);
            mSPopup.setItemVisible(R.id.write_ui_table_insert_list_empty3, false);
            mSPopup.setItemVisible(R.id.write_ui_table_insert_list_empty4, false);
            mSPopup.setItemVisible(CROSS_VIEW, false);

            mSPopup.addItem(mRes.getString(R.string.delete), R.drawable.sp_submenu_btn_table_delete_cell);
            GroupButtonContainer deleteGroup = null;
            GroupButtonItem deleteGroupButton = null;
            deleteGroup = new GroupButtonContainer(mWriteActivity, 4, false, 8888015);
            deleteGroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_delete_row, 8888208, mRes.getString(R.string.write_delete_row));
            deleteGroup.addItem(deleteGroupButton);
            deleteGroupButton = new GroupButtonItem(mWriteActivity, R.drawable.sp_btn_table_delete_col, 8888209, mRes.getString(R.string.write_delete_column));
            deleteGroup.addItem(deleteGroupButton);
            deleteGroup.alignment = 0;
            mSPopup.addItemWithAction(null, deleteGroup);

            mSPopup.addItem(mRes.getString(R.string.merge_cells), R.drawable.sp_submenu_btn_merge_cells);
            // The merge entry is stored in mCellMerge; split is added the same way but not kept,
            // since nothing here changes its state later.
            mCellMerge = new TextItem2(mWriteActivity, mRes.getString(R.string.merge_cells), false, 8888202, mRes.getString(R.string.merge_cells));
            mSPopup.addItemWithAction(mRes.getString(R.string.merge_cells), mCellMerge);

            mSPopup.addItem(mRes.getString(R.string.split_cells), R.drawable.sp_submenu_btn_split_cells);
            mSPopup.addItemWithAction(mRes.getString(R.string.split_cells), new TextItem2(mWriteActivity, mRes.getString(R.string.split_cells), false, 8888203, mRes.getString(R.string.split_cells)));
        }
    }

    public TableEditRowsColumnsTab(AbstractWriteActivity activity, SPopupManager sPopupManager, BasePopupView sPopup) {
        mWriteActivity = activity;
        mSPopupManager = sPopupManager;
        mSPopup = sPopup;
        // Resources are read before initTab because every label in the tab comes from mRes.
        mRes = mWriteActivity.getResources();

        // addListener comes last, after initTab has created mCellMerge, which the show handler
        // reaches through updateStatus.
        initTab();
        initDepthContent();
        addListener();
    }

    private void addListener() {
        if (mSPopupManager != null) {
            mSPopup.addListener(new TabActionListener() {
                public void onItemSelected(int buttonId, int resId) {
                }

                public void onSubTabActionChanged(int id, int action) {

                }

                public void onValueChanged(Object value, int id) {
                }

                public void onPopupShown(int id) {
                    // Only screens that ScreenUtils does not class as large, and only in portrait,
                    // get a bottom margin equal to the tab action height.
                    if(!ScreenUtils.isLargeScreen(mWriteActivity)){
                        if(mWriteActivity.getOrientation() == Configuration.ORIENTATION_PORTRAIT){
                            mWriteActivity.setShowUiMainLayoutMargin(0, 0, 0, SpopupResources.getTabActionHeight(mWriteActivity));
                            
                            // requestLayout is called at once and again from a Runnable posted to
                            // the activity handler, so a second layout request is made after the
                            // code now running on that thread returns.
                            View view = mWriteActivity.findViewById(R.id.write_main_ui);
                            if(view != null)
                                view.requestLayout();
                            Handler handler = mWriteActivity.getHandler();
                            final View fView = view;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(fView != null)
                                        fView.requestLayout();
                                }
                            });
                        }
                    }
                    // Runs on every show, large screen or not, so the merge entry matches what
                    // canCellsBeMerged reports each time the popup opens.
                    updateStatus();
                }

                public void onPopupHidden(int id) {
                    // The margin is cleared on any non-large screen without checking orientation,
                    // so a margin set in portrait is removed even if the device has turned since.
                    if(!ScreenUtils.isLargeScreen(mWriteActivity)){
                        mWriteActivity.setShowUiMainLayoutMargin(0, 0, 0, 0);
                        View view = mWriteActivity.findViewById(R.id.write_main_ui);
                        if(view != null)
                            view.requestLayout();
                    }
                }

                public void onPopupDocked(int column) {
                }

                public void onPopupUndocked(int column) {
                }

                public void onTabActionChanged(int id, int type) {
                }

                @Override
                public void onTabActionContentChanged(int id, int action) {
                }

                @Override
                public void onGuideButtonChanged(int action, boolean isLeftGuide) {
                }
            });
        }
    }

    private void initDepthContent() {
        if (mSPopupManager != null) {

        }
    }

    /**
     * Asks the activity's write interface, for its current document id, whether cells can be
     * merged, and enables or disables the stored merge entry to match; mCellMerge exists only
     * after initTab ran with a non-null manager.
     */
    final void updateStatus() {
        mCellMerge.setEnabled(mWriteActivity.getWriteInterface().canCellsBeMerged(mWriteActivity.getDocId()));
    }
}
