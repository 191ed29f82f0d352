/*
 * Draws a tab action either as a centred icon in a fixed-size box or as a centred caption sized to
 * its text. Every setting comes from the owning TabActionItem's resources, icon id and
 * description. The constructor starts in icon mode, and setMode changes the view only when the
 * mode really changes.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

final class TabActionButton extends TextView {

    final TabActionItem owner;
    /**
     * Starts at -1 so the first setMode call always applies its mode.
     */
    private int mode = -1;

    public TabActionButton(TabActionItem owner, Context context) {
        super(context);
        this.owner = owner;

        setMode(TabActionItem.MODE_ICON);
    }

    public final void setMode(int inputMode) {
        // Without an icon only the text mode can be shown
        if (owner.iconResId < 0) {
            inputMode = TabActionItem.MODE_TEXT;
        }

        // Asking for the current mode again does nothing, so repeated calls do not rebuild the
        // view.
        if (this.mode != inputMode) {
            this.mode = inputMode;
            setFocusable(true);

            if (inputMode == TabActionItem.MODE_ICON) {
                Drawable icon = owner.resources.getDrawable(owner.iconResId);
                setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

                int pWidth = owner.resources.getDimensionPixelSize(R.dimen.sp_tabaction_width);
                int pHeight = owner.resources.getDimensionPixelSize(R.dimen.sp_tabaction_height);

                setLayoutParams(new RelativeLayout.LayoutParams(pWidth, pHeight));
                // After setCompoundDrawablesWithIntrinsicBounds, bounds.right is the icon's
                // intrinsic width, so this left padding centres it. Example: a 60 px box and a 24
                // px icon give 18 px.
                int pad = ((pWidth - icon.getBounds().right) / 2);
                setPadding(pad, 0, 0, 0);
                setBackgroundResource(R.drawable.sp_tabactionbutton_bg);
                // The caption is cleared so only the icon shows in this mode.
                setText("");
            } else {
                // A mode other than icon or text changes nothing beyond the stored mode and
                // focusability.
                if (inputMode == TabActionItem.MODE_TEXT) {
                    this.setCompoundDrawables(null, null, null, null);

                    int fontColor = owner.resources.getColor(R.color.sp_caption_font_color);
                    int pHeight = owner.resources.getDimensionPixelSize(R.dimen.sp_tabaction_height);

                    RelativeLayout.LayoutParams pLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, pHeight);
                    pLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setLayoutParams(pLayout);
                    setPadding(0, 0, 0, 0);
                    setGravity(Gravity.CENTER);
                    setTextSize(owner.resources.getInteger(R.integer.sp_tabaction_text_size));
                    setTextColor(fontColor);
                    setContentDescription(owner.contentDescription);
                    setText(owner.contentDescription);
                    setBackgroundResource(R.drawable.sp_focused_rectangle_bg);
                }
            }
        }
    }
}
