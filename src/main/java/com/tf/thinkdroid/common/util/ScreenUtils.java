/*
 * Static helpers that read the context's display metrics and configuration, or the activity's
 * window flags, fresh on every call.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

/**
 * Sizes and modes of the screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dipToPx(Context context, int dip) {
        // Rounds to the nearest pixel: 9 dp at density 1.5 is 13.5, plus 0.5 is 14.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the screen is large or extra large (a tablet). */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size values rise from small through normal and large to xlarge, so >= LARGE takes
        // both large and xlarge screens.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Whether the activity's window hides the status bar. */
    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
