/*
 * Converts lengths by scaling through twips: convertUnit goes first to twips and then to the
 * target unit. Every pixel step reads the current dpi from DisplayMetricsUtil on each call, so
 * results follow a change of display.
 */
package com.tf.common.util;

import com.tf.common.awt.DisplayMetricsUtil;

/**
 * Sizes between the document's logical unit, the twip (1/1440 inch, 1/20 point), points and the
 * screen's pixels (at DisplayMetricsUtil's dpi).
 */
public final class MathUtils {

    /** Unit codes of convertUnit. */
    private static final int TWIP = 0;
    private static final int POINT = 1;
    private static final int INCH = 2;
    private static final int CENTIMETER = 3;
    private static final int MILLIMETER = 4;
    private static final int PIXEL = 5;

    private MathUtils() {
    }

    /**
     * Rounds half up: 2.5f gives 3 and -2.5f gives -2.
     */
    public static int round(float value) {
        return Math.round(value);
    }

    public static float logicalToPixel(float twips) {
        // At 96 dpi, 1440 twips (one inch) give 96 pixels.
        return twips * DisplayMetricsUtil.getDpi() / 1440f;
    }

    public static float logicalToPixel(int twips) {
        return logicalToPixel((float) twips);
    }

    public static float pixelToLogical(float pixels) {
        return pixels * 1440f / DisplayMetricsUtil.getDpi();
    }

    public static float toPixels(int twips) {
        return logicalToPixel(twips);
    }

    /** Twips to points. */
    public static double convertToDisplaySize(double twips) {
        return twips / 20d;
    }

    /** Points to pixels. */
    public static float convertToPixel(float points) {
        // At 96 dpi, 12 points give 16 pixels.
        return points * DisplayMetricsUtil.getDpi() / 72f;
    }

    /** A border width in points to eighths of a point. */
    public static float toBorderWeight(float points) {
        // A 0.5 point border gives 4.
        return points * 8f;
    }

    private static float twipsPer(int unit) {
        switch (unit) {
            case TWIP:
                return 1f;
            case POINT:
                return 20f;
            case INCH:
                return 1440f;
            case CENTIMETER:
                return 1440f / 2.54f;
            case MILLIMETER:
                // One millimetre is 1440 / 25.4, about 56.7 twips.
                return 144f / 2.54f;
            case PIXEL:
                return 1440f / DisplayMetricsUtil.getDpi();
            default:
                throw new IllegalArgumentException("unit " + unit);
        }
    }

    /** The value in unit from (0 twip, 1 point, 2 inch, 3 centimetre, 4 millimetre, 5 pixel) in unit to. */
    public static float convertUnit(int from, float value, int to) {
        // Example: 2 inches to points is 2 × 1440 / 20 = 144; an unknown unit code throws
        // IllegalArgumentException.
        return value * twipsPer(from) / twipsPer(to);
    }

    /** A length given in another unit, in unit to (0.1 centimetre in pixels: getScaledSize(3, 0.1f, 5)). */
    public static float getScaledSize(int from, float value, int to) {
        // Traced at 96 dpi: 0.1 cm is 0.1 × 566.9 ≈ 56.7 twips, and dividing by 15 twips per pixel
        // gives about 3.78 pixels.
        return convertUnit(from, value, to);
    }
}
