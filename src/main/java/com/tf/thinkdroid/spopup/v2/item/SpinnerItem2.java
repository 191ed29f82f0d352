/*
 * Builds a popup row with a single-line label above a Spinner, and exposes the spinner's chosen
 * position as the item's selected value. An adapter given before layout() is held in a field and
 * attached when layout() creates the spinner; one given afterwards goes straight to the spinner.
 * Before layout, getSelected() reports position 0 and setSelected only reaches the base class.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItem;

public final class SpinnerItem2 extends SupportItem {
    private int textSize = resources.getInteger(com.estrong.office.document.editor.global.R.integer.sp_listtext_textsize);
    private String label = null;
    private Spinner spinner = null;
    private SpinnerAdapter adapter = null;
    private TextView labelView;

    public SpinnerItem2(Context context, String label, int itemId) {
        // The itemId argument is not passed on; the base item is given -1.
        super(context, -1);
        this.label = label;
    }

    /**
     * Only the pre-layout path stores the adapter in the field; after layout it is handed to the
     * spinner alone.
     */
    public final void setSpinnerAdapter(SpinnerAdapter adapter) {
        if (spinner == null) {
            this.adapter = adapter;
        } else {
            spinner.setAdapter(adapter);
        }
    }

    @Override
    public final Object getSelected() {
        if (spinner != null) {
            // The position comes back boxed as an Integer, which is the type setSelected casts to.
            return Integer.valueOf(spinner.getSelectedItemPosition());
        }
        return Integer.valueOf(0);
    }

    @Override
    public final void layout() {
        // Both base-class flags are set before super.layout() is called.
        this.wrapHeight = true;
        this.visible = false;

        super.layout();

        int itemPadding = this.resources.getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_left_margin);

        RTLSupportLinearLayout linearLayout = new RTLSupportLinearLayout(mContext);
        linearLayout.setOrientation(RTLSupportLinearLayout.VERTICAL);
        // The column's height is fixed by the text-spinner height dimension, with the label taking
        // the minimum item height out of it.
        LinearLayout.LayoutParams vsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.sp_textspinner_height));
        linearLayout.setLayoutParams(vsParams);
        linearLayout.setPaddingRelative(itemPadding, 0, itemPadding, 0);

        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.sp_depth_content_item_minimum_height));

        labelView = new TextView(mContext);
        labelView.setText(this.label);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        labelView.setTextColor(resources.getColor(R.color.textsub_text_color));
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without end when the label is too long for one line.
        labelView.setMarqueeRepeatLimit(-1);
        linearLayout.addView(labelView, tlParams);

        LinearLayout.LayoutParams slParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.spinner = new Spinner(mContext);
        this.spinner.setContentDescription(label);
        // Only end-side padding is added, leaving room at the spinner's trailing edge.
        this.spinner.setPaddingRelative(0, 0, resources.getDimensionPixelSize(R.dimen.sp_textspinner_bottom_padding), 0);
        linearLayout.addView(spinner, slParams);
        // Attaches an adapter stored before layout; if none was set, this is null.
        this.spinner.setAdapter(adapter);

        rootLayout.addView(linearLayout);

        rootLayout.setContentDescription(label);
        // The row gets the label as its description but is not focusable, leaving focus to the
        // spinner.
        rootLayout.setFocusable(false);
    }

    @Override
    public final void setSelected(Object object) {
        super.setSelected(object);
        // A null object is ignored; any other object must be an Integer position, or the cast
        // fails.
        if (spinner != null && object != null)
            spinner.setSelection(((Integer) object).intValue());
    }

    /** The choices of the spinner. */
    public final void setAdapter(SpinnerAdapter adapter) {
        setSpinnerAdapter(adapter);
    }
}
