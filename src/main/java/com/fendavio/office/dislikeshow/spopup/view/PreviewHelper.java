/*
 * Puts the given drawable on the preview image.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * Shows the pen's colour in the slide show toolbar's preview.
 */
public final class PreviewHelper {

    /**
     * Never instantiated; the class holds only a static method.
     */
    private PreviewHelper() {
    }

    /**
     * The drawable is set as it is, so later changes to it show on the preview.
     */
    public static void setPreviewDrawable(ImageView preview, GradientDrawable colour) {
        preview.setImageDrawable(colour);
    }
}
