/*
 * Keeps the screen density in a static field, which init sets; the handle, menu and popup getters
 * convert their dp sizes to pixels with it on every call. Until init runs the density is 1, so dp
 * equals pixels. applyResolution reads the default display's dpi and passes it, rounded, to
 * DisplayMetricsUtil for the document views.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tf.common.awt.DisplayMetricsUtil;

/**
 * The screen of the program: its display and dpi, and the sizes, in pixels, of the selection
 * handles and of the gaps between a popup or menu and what it points at (set by init).
 */
public final class DisplayUtils {

    /**
     * These sizes are in dp and become pixels only in the getters.
     */
    static final int HANDLE_SIZE_DP = 22;
    static final int MENU_OFFSET_DP = 8;
    static final int POPUP_OFFSET_DP = 4;

    private static float density = 1f;

    private DisplayUtils() {
    }

    /**
     * Takes the screen density of the context.
     */
    public static void init(Context context) {
        // Call this before the getters so that their sizes match the screen; a later call changes
        // the value for every caller.
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Gives the document views the dpi of the context's screen.
     */
    public static void applyResolution(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetricsUtil.setDpi((int) (getDpi(display) + 0.5f));
    }

    public static Display getDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }

    /**
     * The display's density in dots per inch.
     */
    public static float getDpi(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // densityDpi is the display's density bucket (e.g. 160, 240, 320, 480), not its measured
        // physical dpi.
        return metrics.densityDpi;
    }

    public static int getHandleWidth() {
        // Adding 0.5 before the cast rounds to the nearest pixel: 22 dp at density 2.75 is 60.5,
        // plus 0.5 is 61.
        return (int) (HANDLE_SIZE_DP * density + 0.5f);
    }

    public static int getHandleHeight() {
        return (int) (HANDLE_SIZE_DP * density + 0.5f);
    }

    public static int getMenuOffset() {
        return (int) (MENU_OFFSET_DP * density + 0.5f);
    }

    public static int getPopupOffset() {
        return (int) (POPUP_OFFSET_DP * density + 0.5f);
    }
}
