/*
 * Header or footer setup view, chosen by a flag at construction, that fills the creation hooks of
 * AbstractWritePageSetupView. It supplies a caption whose text follows that flag, plus a list of
 * four string entries sized to show every row at once. Each list choice is passed to
 * handleGroupButton, which keeps the selection of three buttons in step with the chosen id.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectedListener;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;

public class WritePageHdrFtrSetupView extends AbstractWritePageSetupView {

    public static final int FIRST = 0, ODD = 1, EVEN = 2;

    /**
     * In this class, the selection state of these buttons is changed only by handleGroupButton.
     */
    private CustomButton mButton_first, mButton_odd, mButton_even;

    /** Header 인지 여부 */
    private boolean mIsHeader;

    public WritePageHdrFtrSetupView(Context context, int id, boolean isHeader) {
        super(context, id);
        mIsHeader = isHeader;
    }

    /**
     * @see com.tf.thinkdroid.write.ni.ui.AbstractWritePageSetupView#createCaptionItem()
     */
    @Override
    protected CaptionItem2 createCaptionItem() {
        // The caption text follows the header flag given to the constructor.
        int titleId = mIsHeader ? R.string.write_page_header : R.string.write_page_footer;
        CaptionItem2 captionItem = new CaptionItem2(mContext, titleId,
            -1);
        return captionItem;
    }

    /**
     * @see com.tf.thinkdroid.write.ni.ui.AbstractWritePageSetupView#createLocationLayout()
     */
    @Override
    protected LinearLayout createLocationLayout() {
    	return null;
    }

    /**
     * @see com.tf.thinkdroid.write.ni.ui.AbstractWritePageSetupView#createAlignLayout()
     */
    @Override
    protected LinearLayout createAlignLayout() {
        return null;
    }

    /**
     * @see com.tf.thinkdroid.write.ni.ui.AbstractWritePageSetupView#initListContent()
     */
    @Override
    protected void initListContent() {
        Resources res = mContext.getResources();
        String[] items;
        items = new String[] { res.getString(R.string.write_page_header_footer_none),
            res.getString(R.string.write_page_header_footer_left),
            res.getString(R.string.write_page_header_footer_center),
            res.getString(R.string.write_page_header_footer_right), };
        // Image ids are the positions 0 to 3, one per entry; the panel is given
        // R.id.common_page_size as its id.
        int[] imgId = { 0, 1, 2, 3 };
        ListItemPanel listView = new ListItemPanel(mContext, items,
            R.id.common_page_size, imgId);
        listView.setItemSelectedListener(new ItemSelectedListener() {

            public void onItemSelected(int actionId, int id) {
                handleGroupButton(id);
            }
        });
        // Laid out first so that its view can be taken and sized below.
        listView.layout();

        View view = listView.getView();

        // -1 is LinearLayout.LayoutParams.MATCH_PARENT, so the list fills the width; lh is
        // replaced below.
        int lw = -1;
        int lh = -1;
        int titleBarHeight = res.getDimensionPixelSize(R.dimen.sp_sub_tabbar_height);
        int separatorHeight = res
            .getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_inner_separator_line_height);
        int itemCount = listView.getItemCount();

        // The height fits every row with one separator between each pair of rows. For example, a
        // 40 px tab bar, a 1 px separator and four entries give 4*40 + 3*1 = 163 px.
        lh = titleBarHeight * itemCount + separatorHeight * (itemCount - 1);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(lw, lh);

        view.setLayoutParams(lParams);
        // Added to the base class's mLayout.
        mLayout.addView(view);

    }

    @Override
    protected void handleGroupButton(int id) {

        // Exactly one of the three buttons ends up selected, the one whose id matches; any other
        // id clears all three. Nothing is done while the buttons have not been created.
        if (mButton_first == null || mButton_odd == null || mButton_even == null) {
            return;
        }
        mButton_first.setSelected(mButton_first.getId() == id);
        mButton_odd.setSelected(mButton_odd.getId() == id);
        mButton_even.setSelected(mButton_even.getId() == id);
    }

}
