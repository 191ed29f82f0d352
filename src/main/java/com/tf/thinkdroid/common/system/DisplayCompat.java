/*
 * Reads a Display: metrics go into a fresh DisplayMetrics on each call, and rotation is reduced to
 * turned sideways or not.
 */
package com.tf.thinkdroid.common.system;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

/**
 * Readings of a display.
 */
public final class DisplayCompat {

    private DisplayCompat() {
    }

    /** The display's pixels per inch across. */
    public static float getXDpi(Display display) {
        // getMetrics fills the object passed in, so a new one per call keeps callers from sharing
        // state.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.xdpi;
    }

    /** Whether the display is turned a quarter from its natural orientation. */
    public static boolean isRotated(Display display) {
        int rotation = display.getRotation();
        // ROTATION_0 and ROTATION_180 both count as not rotated.
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }
}
