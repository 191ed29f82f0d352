/*
 * An ImageButton that gets the pressed background and focus in its constructor. Every enabled
 * change also changes its alpha.
 */
package com.tf.thinkdroid.spopup.v2.item.support;

import android.content.Context;
import android.widget.ImageButton;

import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

/**
 * The increase or decrease button of a number picker; a disabled one (the value at its bound) is
 * dimmed.
 */
public class CreaseButton extends ImageButton {

    public CreaseButton(Context context) {
        super(context);
        setBackgroundResource(SpopupResources.getPressedBg());
        setFocusable(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha follows each call, so enabling the button again restores full opacity; 0.45 dims
        // it without hiding it.
        setAlpha(enabled ? 1.0f : 0.45f);
    }
}
