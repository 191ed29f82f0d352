/*
 * Builds a popup list row with a single-line text that fills the row, plus an optional arrow
 * button at the end, with gravity and margins following the layout direction. Once laid out, the
 * text view answers for the selected value, enabled state and visibility, and a String passed to
 * setSelected replaces the shown text. Before layout, or while the text view is not shown, those
 * queries fall back to the base item. A click runs onAction(null) and notifies every
 * ItemSelectionListener with position -1 and the item id.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportTextView;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItem;

/**
 * Text item
 * 
 */
public class TextItem2 extends SupportItem {

    /**
     * description is used as the row's content description in layout(); only the constructors
     * taking a description set it.
     */
    protected String text = null, description;
    protected TextView textView = null;
    /**
     * Whether layout() adds the arrow button at the end of the row.
     */
    protected boolean showMore = false;

    private Resources resources2;

    /**
     * Creates a text item that always shows the more arrow.
     * 
     * @param context      Context
     * @param itemText     Item text
     * @param highlighted  Not used
     * @param itemId       Item ID
     */
    @Deprecated
    public TextItem2(Context context, String itemText, boolean highlighted, int itemId) {
        super(context, itemId);

        this.text = itemText;
        resources2 = context.getResources();
        this.showMore = true;
    }

    @Deprecated
    public TextItem2(Context context, String itemText, boolean highlighted, int itemId,
            char dummy) {
        super(context, itemId);

        this.text = itemText;
        resources2 = context.getResources();
        this.showMore = true;
    }

    public TextItem2(Context context, String[] itemText, boolean highlighted, int itemId,
            String description) {
        // Only the first string is used; an empty array throws ArrayIndexOutOfBoundsException.
        this(context, itemText[0], highlighted, itemId, description);
    }

    public TextItem2(Context context, String itemText, boolean highlighted, int itemId,
            String description) {
        // The byte argument only picks the full constructor; here highlighted decides whether the
        // arrow is shown.
        this(context, itemText, highlighted, itemId, description, (byte) 0);
    }

    public TextItem2(Context context, String itemText, boolean highlighted, int itemId,
            String description, byte dummy) {
        super(context, itemId);

        this.text = itemText;
        resources2 = context.getResources();
        this.showMore = highlighted;

        this.description = description;
    }

    /**
     * Runs the action and notifies the item selection listeners.
     */
    @Override
    protected final void onItemClick() {
        onAction(null);

        if (this.mListeners != null) {
            for (ComponentListener listener : this.mListeners) {
                if (listener instanceof ItemSelectionListener) {
                    ((ItemSelectionListener) listener).onItemSelected(-1, this.mId);
                }
            }
        }
    }

    @Override
    public int getId() {
        return super.getId();
    }

    @Override
    protected final void onItemLongClick(View item) {
        // The toast on long click is only shown up to API 19
        if (android.os.Build.VERSION.SDK_INT <= 19){
            showToast(item);
        }
    }

    /**
     * selected텍스트를 리턴 만약 text view가 없으면 super.getSelected()
     */
    @Override
    public Object getSelected() {
        // The stored text is returned only while its view is on screen.
        if (textView == null || !textView.isShown()) {
            return super.getSelected();
        }
        return text;
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public int getVisibility() {
        if (textView != null) {
            // Once laid out, the text view's visibility is reported rather than the base value.
            return textView.getVisibility();
        }
        return super.getVisibility();
    }

    @Override
    public boolean isEnabled() {
        if (textView == null || !textView.isShown()) {
            return super.isEnabled();
        }
        return textView.isEnabled();
    }

    @Override
    public void layout() {
        super.layout();
        // 지원용 contentdes
        this.setContentDescription(description);

        int sideMargin = (int) resources2.getDimension(R.dimen.sp_textitem_side_margin);

        // Width 0 with weight 1 gives the text all space left over, keeping the arrow at the row's
        // end.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        // Start margins exist from API 17; older versions fall back to a plain left margin.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            textViewParams.setMarginStart(sideMargin);
        } else {
            textViewParams.setMargins(sideMargin, 0, 0, 0);
        }

        textView = new RTLSupportTextView(mContext);

        textView.setText(text);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // On right-to-left layouts the text aligns right, otherwise left.
        if (RtlUtil.isRtl(mContext)) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, resources2.getInteger(com.estrong.office.document.editor.global.R.integer.sp_listtext_textsize));
        textView.setTextColor(resources2.getColor(R.color.textsub_text_color));

        textView.setLayoutParams(textViewParams);

        rootLayout.addView(textView);

        if (this.showMore) {
            ImageButton imageView = new ImageButton(mContext);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setImageResource(R.drawable.sp_arrow);
            // Colour 0 is fully transparent, leaving only the arrow image visible.
            imageView.setBackgroundColor(0);
            imageView.setContentDescription(resources2.getString(R.string.more));

            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (android.os.Build.VERSION.SDK_INT >= 17) {
                imageViewParams.setMarginEnd(sideMargin);
            } else {
                imageViewParams.setMargins(0, 0, sideMargin, 0);
            }

            // The arrow goes to the left on right-to-left layouts and to the right otherwise.
            if (RtlUtil.isRtl(mContext)) {
                imageViewParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            } else {
                imageViewParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            }

            imageView.setLayoutParams(imageViewParams);

            rootLayout.addView(imageView);
        }
    }

    /**
     * selected정보를 셋팅
     */
    @Override
    public void setSelected(Object object) {
        super.setSelected(object);

        // Before layout only the base class gets the value; afterwards only a String changes the
        // shown text, and any other type leaves it as is.
        if (textView != null) {
            if (object instanceof String) {
                text = (String)object;
                textView.setText(text);
            }
        }
    }

    @Override
    public void setVisibility(int vis) {
        if (textView != null) {
            // The text view is hidden as well, which getVisibility() then reports.
            textView.setVisibility(vis);
        }
        super.setVisibility(vis);
    }
}
