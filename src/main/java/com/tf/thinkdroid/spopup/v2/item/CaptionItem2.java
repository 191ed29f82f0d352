/*
 * Builds a caption row for a popup page: a bold, two-line title on the left, an optional OK image
 * button on the right, and a thin line along the bottom, all inside a right-to-left aware relative
 * layout. The caption text is read once, from a string resource, in the constructor. The views are
 * created only when layout() runs, so getView() returns null until then, and isLayouted() reports
 * whether that has happened. The title and the button share one long-click listener, and the
 * button also gets a click listener bound to this item.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.layout.rtl.RTLSupportRelativeLayout;

public final class CaptionItem2 extends ActionItem
{
    private Context context;
    private Resources resources;
    private String text;
    private ImageButton okButton;
    private RTLSupportRelativeLayout layoutRoot;
    /**
     * A boxed flag read only in layout(). The three-argument constructor passes true, so the
     * button is shown unless the four-argument form is given false.
     */
    private Boolean showOkButton = true;
    /**
     * One listener instance is shared by the caption text and the OK button, so a long press on
     * either is handled the same way.
     */
    private View.OnLongClickListener longClickListener = new CaptionLongClickListener(this);

    /**
     * The first int is the string resource for the caption. The second goes unchanged to the
     * ActionItem constructor.
     */
    public CaptionItem2(Context context, int paramInt1, int paramInt2) {
        this(context, paramInt1, paramInt2, true);
    }

    public CaptionItem2(Context paramContext, int paramInt1, int paramInt2, boolean paramBoolean) {
        super(paramContext, paramInt2);
        context = paramContext;
        resources = paramContext.getResources();
        // The text is resolved here, once. An id with no string resource makes Resources.getString
        // throw.
        text = resources.getString(paramInt1);
        showOkButton = Boolean.valueOf(paramBoolean);
    }

    @Override
    public final View getView() {
        return layoutRoot;
    }

    /** The caption's text, as the page that it heads reads it. */
    public final String getInputText() {
        return text;
    }

    @Override
    public final boolean isLayouted() {
        return layoutRoot != null;
    }

    @Override
    public final void layout() {
       layoutRoot = new RTLSupportRelativeLayout(context);
       // -1 is MATCH_PARENT, so the row spans its parent's width at a fixed height taken from
       // resources.
       RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, resources.getDimensionPixelSize(R.dimen.sp_depthcaption_height));

       localLayoutParams1.leftMargin = resources.getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_left_margin);
       localLayoutParams1.rightMargin = resources.getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_right_margin);

       layoutRoot.setLayoutParams(localLayoutParams1);
       layoutRoot.setGravity(Gravity.LEFT);
       TextView textView = new TextView(context);
       RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -1);
       localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
       localLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
       // The right margin reserves the OK button's width plus 2dp, so long text is cut before it
       // reaches the button. This space is reserved even when showOkButton is false and no button
       // is added.
       localLayoutParams2.rightMargin = (resources.getDimensionPixelSize(R.dimen.sp_depth_content_okbutton_width) + DisplayUtils2.dipToPx(context, 2));

       textView.setLayoutParams(localLayoutParams2);
       textView.setText(text);
       textView.setGravity(Gravity.CENTER_VERTICAL);
       textView.setTextSize(resources.getInteger(R.integer.sp_depthcaption_text_size));
       // A null family name gives the default typeface, here in bold.
       textView.setTypeface(Typeface.create((String) null, Typeface.BOLD));
       textView.setTextColor(resources.getColor(R.color.sp_depthcaption_font));
       // Combined with setLines(2), text longer than two lines ends in an ellipsis.
       textView.setEllipsize(TextUtils.TruncateAt.END);
       textView.setLines(2);

       // The full caption is also the accessibility description, so screen readers get the text
       // without truncation.
       textView.setContentDescription(text);
       textView.setOnLongClickListener(longClickListener);


       layoutRoot.addView(textView);

       if (showOkButton.booleanValue()) {
          okButton = new ImageButton(context);
          RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.sp_depth_content_okbutton_width), resources.getDimensionPixelSize(R.dimen.sp_depth_content_okbutton_height));
          localLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          localLayoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
          okButton.setBackgroundResource(R.drawable.sp_common_button_bg);
          okButton.setImageDrawable(resources.getDrawable(R.drawable.sp_caption_done));
          // The fixed id lets the button be looked up by id within the caption's view hierarchy.
          okButton.setId(R.id.sp_depthcaption_okbutton);
          okButton.setLayoutParams(localLayoutParams3);
          okButton.setOnLongClickListener(longClickListener);
          okButton.setContentDescription(resources.getString(R.string.ok));
          okButton.setOnClickListener(new CaptionOkClickListener(this));
          layoutRoot.addView(okButton);
       }

       
       // A full-width divider aligned to the parent's bottom. It is added last, so it draws over
       // the earlier children.
       View view = new View(context);
       RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, resources.getDimensionPixelSize(R.dimen.sp_depthcaption_bottom_line_height));

       view.setBackgroundColor(resources.getColor(R.color.sp_depthcaption_bottom_line));
       localLayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

       layoutRoot.addView(view, localLayoutParams4);

       // Runs only once layoutRoot holds every child.
       super.layout();
    }
}
