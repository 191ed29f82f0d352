/*
 * Reads whole-screen metrics from Resources.getSystem, which is independent of any activity's
 * resources, and reports the short and the long side of the screen.
 */
package com.tf.thinkdroid.common.system;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Facts about the device's screen that the display configuration needs.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Whether screen sizes follow the display's density (true on every device the program runs on)
     * rather than a resolution of reference.
     */
    public static boolean useDensityDpi() {
        // A constant; no check of the device is made.
        return true;
    }

    /** The screen's width in pixels, in its natural orientation. */
    public static float getResolution() {
        // min and max make the result independent of rotation: a 1080x1920 screen gives 1080 here
        // and 1920 from getRotatedResolution in either orientation.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** The screen's width in pixels when it is turned a quarter. */
    public static float getRotatedResolution() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
