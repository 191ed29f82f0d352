/*
 * Sets the swatch on an icon and asks for a redraw.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * Puts a colour swatch on a popup or toolbar icon.
 */
public final class SpopupDrawables {

    /**
     * Never instantiated; the class holds only a static method.
     */
    private SpopupDrawables() {
    }

    public static void applyIconDrawable(ImageView icon, GradientDrawable swatch) {
        icon.setImageDrawable(swatch);
        // The icon is invalidated so the new swatch shows at the next draw.
        icon.invalidate();
    }
}
