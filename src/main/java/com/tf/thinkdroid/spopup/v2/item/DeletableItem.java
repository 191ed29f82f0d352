/*
 * Turns a text row into a row with a delete button. layout() lets the base class build its
 * container, then empties it and refills it with a horizontal strip holding the two-line text, the
 * delete image and a fixed-width spacer. A tap on the delete image calls deleteListener, which the
 * list panel sets so that the row removes itself. removeListener is the outside listener that the
 * panel then tells the removed index. A long press shows the whole text in a toast placed at the
 * row's position on screen.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.layout.rtl.RTLSupportTextView;

public final class DeletableItem extends TextListItem {

    /**
     * Set by the list panel to a listener that removes this row from its list. While it is null,
     * the delete button does nothing.
     */
    RemoveListener deleteListener = null;
    /**
     * Outside listener. The panel's delete listener calls it with the row's former index after
     * removing the row.
     */
    public RemoveListener removeListener = null;
    
    public DeletableItem(Context context, String item, int actionID) {

        super(context, item, actionID);
    }

    @Override
    public final void layout() {
        super.layout();
        
        int margin = resources.getDimensionPixelSize(R.dimen.sp_list_delete_margin_right);
        
        // The base layout's child views are dropped, so only the strip built below stays in the
        // container.
        container.removeAllViews();
        
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams((int)(resources.getDimension(R.dimen.sp_sub_tab_width)),(int)(resources.getDimension(R.dimen.sp_sub_tab_height)));
        container.setLayoutParams(layoutParams);
        
        RTLSupportLinearLayout largeContainer = new RTLSupportLinearLayout(mContext);
        largeContainer.setOrientation(LinearLayout.HORIZONTAL);
        largeContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        ImageView button = new ImageView(mContext);
        button.setBackgroundResource(R.drawable.sp_listitem_btn_delete_item);
        button.setOnClickListener(new View.OnClickListener() {
                                
            public final void onClick(View v) {
                // The argument is -1 because the row does not know its index. The panel's listener
                // looks the row up in its own list instead.
                if(deleteListener!=null)
                    deleteListener.onRemove(-1);
            }
        });
        

        View banner = new View(mContext);
        textView = new RTLSupportTextView( mContext);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, resources.getInteger(com.estrong.office.document.editor.global.R.integer.sp_listtext_textsize));
        textView.setTextColor(resources.getColor(R.color.textsub_text_color));
        // Long text is cut to two lines with an ellipsis, and the long press below shows it in
        // full.
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        
        LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                (int) resources.getDimension(R.dimen.sp_sub_tab_height));
        
        // Weight 1 lets the text take all the width left over by the button and the spacer, which
        // both have weight 0.
        tempLayoutParams.weight = 1;
        tempLayoutParams.leftMargin = tempLayoutParams.rightMargin = (int) resources.getDimension(R.dimen.sp_item_horizontal_margin);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 0;
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;

        // The spacer is as wide as the sp_list_delete_margin_right dimension and puts that gap
        // after the delete button.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(margin, ViewGroup.LayoutParams.FILL_PARENT);
        layoutParams3.weight = 0;
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        
        largeContainer.addView(textView, tempLayoutParams);
        largeContainer.addView(button, layoutParams2);
        largeContainer.addView(banner, layoutParams3);
        container.addView(largeContainer);
        
        container.setOnLongClickListener(new View.OnLongClickListener() {
                                
            public final boolean onLongClick(View v) {
                Toast toast = Toast.makeText(mContext,
                        text.subSequence(0, text.length()), Toast.LENGTH_LONG);

                int[] screenPos = new int[2];
                v.getLocationOnScreen(screenPos);
                // The toast's top-left corner is placed at the row's own screen coordinates, so
                // the full text appears over the row that was pressed.
                toast.setGravity(Gravity.TOP | Gravity.LEFT, screenPos[0],
                        screenPos[1]);

                toast.show();
                // Returning false leaves the long press unconsumed, so other handling of it can
                // still run after the toast.
                return false;
            }
        });
    }

}
