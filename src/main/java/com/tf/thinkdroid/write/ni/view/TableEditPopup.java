/*
 * Context-menu popup for editing table rows and columns. It is built once in the constructor
 * through the editor's SPopupManager and shown by invokeView. The Insert sub-tab holds nine
 * buttons in a three-wide group: four insert buttons, a centre cross icon and four blank fillers.
 * The Delete sub-tab holds a row button and a column button. Every time the popup is shown,
 * updateButtonsState asks WriteInterface whether rows and columns can still be inserted within
 * LIMIT and enables the insert buttons to match. If no manager exists at construction, mId stays
 * -1 and the button fields stay null.
 */
package com.tf.thinkdroid.write.ni.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuInvoker;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class TableEditPopup implements ContextMenuInvoker {

    /**
     * Passed as the limit argument to both canInsertRows and canInsertCols.
     */
    public final static int LIMIT = 0x3f;

    private AbstractWriteActivity mActivity;
    private WriteInterface mNi;
    /**
     * These negative ids mark items that are not actions: blank fillers, the two groups and the
     * centre icon. The tab and all four blanks share EMPTY_VIEW.
     */
    private static final int EMPTY_VIEW = -1;
    private static final int GROUP_INSERT_VIEW = -2;
    private static final int GROUP_DELETE_VIEW = -3;
    private static final int CROSS_VIEW = -4;

    /**
     * Holds the popup id used by showSPopup; it stays -1 when no popup was created.
     */
    private int mId = -1;
    private GroupButtonItem mInsAbove;
    private GroupButtonItem mInsBelow;
    private GroupButtonItem mInsLeft;
    private GroupButtonItem mInsRight;
    private GroupButtonItem mCrossIcon;

    /**
     * The above and below buttons follow the row check, and the left and right buttons follow the
     * column check; each pair is switched together.
     */
    private void updateButtonsState() {
        if (mNi.canInsertRows(mActivity.getDocId(), LIMIT)) {
            mInsAbove.setEnabled(true);
            mInsBelow.setEnabled(true);
        } else {
            mInsAbove.setEnabled(false);
            mInsBelow.setEnabled(false);
        }

        if (mNi.canInsertCols(mActivity.getDocId(), LIMIT)) {
            mInsLeft.setEnabled(true);
            mInsRight.setEnabled(true);
        } else {
            mInsLeft.setEnabled(false);
            mInsRight.setEnabled(false);
        }
    }

    public TableEditPopup(AbstractWriteActivity act, WriteInterface ni) {
        mActivity = act;
        mNi = ni;

        SPopupManager spManager = ((WriteEditorUIManager) act.getWriteUIManager()).getSPopupManager();
        if (spManager != null) {
            BasePopupView mPopup;
            mPopup = spManager.createPopup(false);
            mPopup.addTab(mActivity.getResources().getString(R.string.edit_rows_columns), EMPTY_VIEW,
                    8887999);
            mPopup.addSubTab(mActivity.getResources().getString(R.string.insert),
                    R.drawable.sp_submenu_btn_table_add_cell);
            // Items are added in the order blank, above, blank, left, cross, right, blank, below,
            // blank.
            GroupButtonContainer privateGroup = new GroupButtonContainer(mActivity, 3, false,
                    GROUP_INSERT_VIEW);
            privateGroup.addItem(new GroupButtonItem(mActivity, R.drawable.sp_btn_table_add_col_empty,
                    EMPTY_VIEW));
            mInsAbove = new GroupButtonItem(mActivity, R.drawable.sp_btn_table_add_row_up,
                    8888204);
            privateGroup.addItem(mInsAbove);
            privateGroup.addItem(new GroupButtonItem(mActivity, R.drawable.sp_btn_table_add_col_empty,
                    EMPTY_VIEW));

            mInsLeft = new GroupButtonItem(mActivity, R.drawable.sp_btn_table_add_col_left,
                    8888206);
            privateGroup.addItem(mInsLeft);

            mCrossIcon = new GroupButtonItem(mActivity, R.drawable.sp_add, CROSS_VIEW);
            privateGroup.addItem(mCrossIcon);
            mInsRight = new GroupButtonItem(mActivity, R.drawable.sp_btn_table_add_col_right,
                    8888207);
            privateGroup.addItem(mInsRight);
            privateGroup.addItem(new GroupButtonItem(mActivity, R.drawable.sp_btn_table_add_col_empty,
                    EMPTY_VIEW));
            mInsBelow = new GroupButtonItem(mActivity, R.drawable.sp_btn_table_add_row_below,
                    8888205);
            privateGroup.addItem(mInsBelow);
            privateGroup.addItem(new GroupButtonItem(mActivity, R.drawable.sp_btn_table_add_col_empty,
                    EMPTY_VIEW));

            privateGroup.alignment = 0;
            mPopup.addItemWithAction(mActivity.getResources().getString(R.string.insert), privateGroup);

            // The blank fillers and the centre cross are disabled, so only the four insert buttons
            // respond in this group.
            mPopup.setItemEnabled(EMPTY_VIEW, false);
            mPopup.setItemEnabled(CROSS_VIEW, false);
            mPopup.addSubTabAction(new ContainerItem(mActivity, 
                    mActivity.getResources().getString(R.string.delete),
                    R.drawable.sp_submenu_btn_table_delete_cell),
                    new SubTabActionContent(mActivity));

            GroupButtonContainer deletes = new GroupButtonContainer(mActivity, 6, false,
                    GROUP_DELETE_VIEW);
            deletes.addItem(new GroupButtonItem(mActivity, R.drawable.sp_btn_table_delete_row,
                    8888208));
            deletes.addItem(new GroupButtonItem(mActivity, R.drawable.sp_btn_table_delete_col,
                    8888209));
            mPopup.addItemWithAction(mActivity.getResources().getString(R.string.delete), deletes);

            // The popup hides itself automatically, has no animation, uses style 0 and is not
            // cancelable; its id is kept for showing it later.
            mPopup.setAutoHide(true);
            mPopup.setAnimated(false);
            mPopup.setStyle((byte) 0);
            mPopup.cancelable = false;
            mId = mPopup.getId();
        }
    }

    public int getId() {
        return mId;
    }

    @Override
    public void invokeView(int spId, int subItemId) {
        SPopupManager spManager = ((WriteEditorUIManager) mActivity.getWriteUIManager()).getSPopupManager();    

        if (spManager != null) {
            // The popup is shown first, and then the insert buttons are refreshed against the
            // current document. The cross icon's view is forced fully opaque on each show,
            // whatever its disabled state.
            spManager.showSPopup(mId, false);
            updateButtonsState();
            mCrossIcon.getView().setAlpha(1f);
        }
    }
}
