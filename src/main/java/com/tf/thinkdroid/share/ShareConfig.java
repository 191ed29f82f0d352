/*
 * Holds process-wide static settings for shared whiteboard drawing: a mode, a stroke width and a
 * highlight color, of which only the mode can be changed.
 */
package com.tf.thinkdroid.share;

import android.graphics.Color;

public abstract class ShareConfig {
    private static int mode = 0;
    private static float strokeWidth = 5;
    private static int highlightColor = Color.RED;

    public static String prefix = "IWSS";
    
    public static int getMode() {
        return mode;
    }

    /** Sets the tool of the shared whiteboard (0: sharing off, 3: stroke removal, else drawing). */
    public static void setMode(int mode) {
        ShareConfig.mode = mode;
    }

    public static float getStrokeWidth() {
        return strokeWidth;
    }

    public static int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Active whenever the mode is non-zero.
     */
    public static boolean isActive() {
        return mode == 0 ? false : true;
    }
}
