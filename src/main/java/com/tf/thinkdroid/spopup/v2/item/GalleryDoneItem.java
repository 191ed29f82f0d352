/*
 * Implements the done button of the gallery popup. When clicked, it sends the gallery's current
 * selection and then resets it. It is enabled only while at least one media item is selected. Its
 * layout adds an insert label to the inherited icon container. It keeps the GalleryItem it was
 * built from and uses that item for both the send and the reset.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

/**
 * Gallery에서 선택한 리소스를 삽입하는 완료 아이템.
 */
final class GalleryDoneItem extends ActionItem2 implements ItemSelectListener {

    final GalleryItem gallery2;

    /**
     * 생성자.
     * @param gallery GalleryItem 객체가 넘어온다.
     * @param context
     * @param id 이용하지 않는다.
     * @param countNum 이용하지 않는다.
     * @param countMark
     */
    public GalleryDoneItem(GalleryItem gallery, Context context, int id, int countNum, String countMark) {
        // The id and countNum arguments are not passed on; the button always uses the done caption
        // drawable and -1 in the count position.
        super(gallery, context, R.drawable.sp_caption_done, -1, countMark);
        gallery2 = gallery;
    }

    /*
    * @see com.tf.thinkdroid.spopup.v2.item.ActionItem2#onItemClick()
    */
    @Override
    protected final void onItemClick() {
        GalleryItem.sendSelection(gallery2, -1);
        gallery2.resetSelection();
    }

    /**
     * @see com.tf.thinkdroid.spopup.v2.item.ItemSelectListener#onItemSelected(int)
     */
    @Override
    public final void onItemSelected(int selected_medias_size) {
        // Any count above zero enables the button, and zero or a negative count disables it.
        // button is null-checked, but setSingleEnabled is called in either case.
        if (selected_medias_size > 0) {
            if (this.button != null) {
                this.button.setEnabled(true);
            }
            setSingleEnabled(true);
        } else {
            if (this.button != null) {
                this.button.setEnabled(false);
            }
            setSingleEnabled(false);
        }
    }

    @Override
    public final void layout() {
        super.layout();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);

        int margin = resources3.getDimensionPixelSize(R.dimen.sp_gallery_done_text_margin);

        TextView titleView = new TextView(mContext);
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The start margin falls on the left in left-to-right layouts and on the right in
        // right-to-left ones.
        paramsText.setMarginStart(margin);
        titleView.setLayoutParams(paramsText);
        titleView.setGravity(Gravity.CENTER);
        // The size comes from an integer resource and is read as scaled pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, resources3.getInteger(R.integer.sp_gallery_done_text_size));
        titleView.setTextColor(resources3.getColor(R.color.textsub_text_color));
        titleView.setText(resources3.getString(R.string.insert));
        iconContainer.addView(titleView);
    }
}
