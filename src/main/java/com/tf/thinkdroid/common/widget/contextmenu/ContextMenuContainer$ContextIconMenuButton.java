/*
 * A clickable menu entry, an icon stacked above a two-line caption, which the container builds on
 * large screens. A click is handled in one of two modes. By default the button looks up the
 * activity's Action registered under its own view id and forwards the click to it. After
 * setViewInvoker, it instead calls the invoker with screen coordinates taken from the container's
 * anchor, the parent view or a fixed fallback. In either mode, the container's current menu is
 * then dismissed, which also clears the anchor.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;

public class ContextMenuContainer$ContextIconMenuButton
        extends LinearLayout
        implements View.OnClickListener
{
    
    protected ActionFrameWorkActivity activity;
    
    /**
     * Together with fallbackX, this is the position (100, 100) handed to the invoker when there is
     * no anchor and the parent is not a View.
     */
    private final int fallbackY;
    
    private final int modeInvoker;
    
    private final int modeAction;
    
    private ContextMenuInvoker viewInvoker;
    
    final ContextMenuContainer container;
    
    protected int buttonId;
    
    private final int fallbackX;
    
    /**
     * Starts as modeAction; only setViewInvoker switches it to modeInvoker, and nothing switches
     * it back.
     */
    private int mode;
    
    protected int iconRes;
    
    protected String label;
    
    @Override
    public void onClick(View v)
    {
        // A disabled button ignores the click entirely and leaves the menu open.
        if(isEnabled())
        {
            switch(mode)
            {
                case 1:
                    ActionFrameWorkActivity afa = activity;
                    Action action;
                    // The view id equals buttonId, set in the constructor, so the Action must be
                    // registered under that same id; a missing Action is skipped, but the menu
                    // still closes.
                    action = afa.getAction(getId());
                    if(action != null)
                    {
                        action.onClick(v);
                    }
                    break;
                    
                case 2:
                    int coords[] = {fallbackX, fallbackY};
                    // The anchor is used only when both values are set; the container sets them
                    // together in showMenuWithAnchor and clears them together on dismiss.
                    if(container.anchorX != null && container.anchorY != null)
                    {
                        coords[0] = container.anchorX.intValue();
                        coords[1] = container.anchorY.intValue();
                    }
                    else
                    {
                        ViewParent surface = v.getParent();
                        // getLocationOnScreen overwrites both array slots with the parent's
                        // top-left screen corner; a parent that is not a View leaves the (100,
                        // 100) fallback in place.
                        if((surface != null) && ((surface instanceof View)))
                            ((View)surface).getLocationOnScreen(coords);
                    }
                    viewInvoker.invokeView(coords[0], coords[1]);
                    break;
            }
            // This runs after the dispatch, so the anchor the invoker needed is read before
            // dismissCurrentMenu sets it to null.
            container.dismissCurrentMenu();
        }
    }
    
    public ContextMenuContainer$ContextIconMenuButton(ContextMenuContainer container, Context context, String label, int iconRes, int buttonId)
    {
        super(context);
        this.container = container;
        fallbackX = 100;
        fallbackY = 100;
        activity = null;
        modeAction = 1;
        modeInvoker = 2;
        mode = modeAction;
        viewInvoker = null;
        // The context must be an ActionFrameWorkActivity, or this cast throws.
        activity = (ActionFrameWorkActivity)context;
        this.label = label;
        this.buttonId = buttonId;
        this.iconRes = iconRes;
        setId(buttonId);
        Resources resources = context.getResources();
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        setLayoutParams(layoutparams);
        setOrientation(1);
        ImageView imageview = new ImageView(context);
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.tficoncontextmenu_icon_size), resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.tficoncontextmenu_icon_size));
        layoutparams1.gravity = 17;
        layoutparams1.topMargin = resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.tficoncontextmenu_icon_vertical_margin);
        imageview.setImageResource(this.iconRes);
        imageview.setContentDescription(this.label);
        addView(imageview, layoutparams1);
        TextView textview = new TextView(container.context);
        textview.setText(this.label);
        textview.setEllipsize(TextUtils.TruncateAt.END);
        textview.setLines(2);
        textview.setContentDescription(this.label);
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.tficoncontextmenu_text_width), -2);
        layoutparams2.bottomMargin = resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.tficoncontextmenu_text_bottom_margin);
        layoutparams2.leftMargin = layoutparams2.rightMargin = resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.tficoncontextmenu_text_horizontal_margin);
        textview.setTextColor(-1);
        textview.setGravity(17);
        textview.setMinimumHeight(resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.tficoncontextmenu_text_height));
        // setTextSize(float) takes scaled pixels, so dividing by fontScale cancels the user's font
        // scaling: an integer of 12 with fontScale 1.5 becomes 8sp, which renders at the size 12sp
        // has at scale 1.
        textview.setTextSize((float)resources.getInteger(R.integer.tficoncontextmenu_text_size) / resources.getConfiguration().fontScale);
        addView(textview, layoutparams2);
        setEnabled(true);
        // The button is its own click listener, so a listener set later replaces this dispatch.
        setOnClickListener(this);
    }
    
    public void setViewInvoker(ContextMenuInvoker invoker)
    {
        // A null invoker is ignored, leaving the mode and the invoker unchanged.
        if(invoker != null)
        {
            mode = modeInvoker;
            viewInvoker = invoker;
        }
    }
}
