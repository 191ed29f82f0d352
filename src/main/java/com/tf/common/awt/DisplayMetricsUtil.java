/*
 * Every read of the dpi goes through getDpi, so the screen resolution and the density always
 * agree.
 */
package com.tf.common.awt;

/**
 * The screen's dots per inch for the document views. The platform installs a resolutionHolder at
 * start and sets the dpi on it; a fixed dpi from the resources wins over it; 160 until either.
 */
public abstract class DisplayMetricsUtil {

    public static DisplayMetricsUtil resolutionHolder;

    private static final int DEFAULT_DPI = 160;
    private static int fixedDpi;
    private static int dpi;

    protected abstract int getResolution();

    protected abstract void setResolution(int resolution);

    public static void setDpi(int value) {
        // With a holder installed, the value goes only to the holder, and the static dpi is left
        // as it was.
        if (resolutionHolder != null) {
            resolutionHolder.setResolution(value);
        } else {
            dpi = value;
        }
    }

    public static void setFixedDpi(int value) {
        fixedDpi = value;
    }

    public static int getDpi() {
        // The order is fixed dpi, then the holder, then the stored value, then 160. After
        // setFixedDpi(240) the answer is 240 whatever the holder says; setFixedDpi(0) turns the
        // fixed value off again.
        if (fixedDpi > 0) {
            return fixedDpi;
        }
        if (resolutionHolder != null) {
            return resolutionHolder.getResolution();
        }
        // A stored dpi of zero or less counts as unset, so the answer is 160.
        return dpi > 0 ? dpi : DEFAULT_DPI;
    }

    public static int getScreenResolution() {
        return getDpi();
    }

    public static float getDensityDpi() {
        return getDpi();
    }
}
