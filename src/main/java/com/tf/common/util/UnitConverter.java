/*
 * Converts pixel lengths at the display's dpi to points (72 per inch) and to twips (1440 per
 * inch). The dpi is read from DisplayMetricsUtil on every call, so a change there is seen at once.
 */
package com.tf.common.util;

import com.tf.common.awt.DisplayMetricsUtil;

/** Pixels (at DisplayMetricsUtil's dpi) to points and to the shape unit, the twip. */
public final class UnitConverter {

    private UnitConverter() {
    }

    public static float pixelToPoint(int pixels) {
        return pixels * 72f / DisplayMetricsUtil.getDpi();
    }

    public static float pointToPixel(float points) {
        return points * DisplayMetricsUtil.getDpi() / 72f;
    }

    public static float pixelToShapeUnit(float pixels) {
        // At 96 dpi, 10 pixels give 10 * 1440 / 96 = 150 twips.
        return pixels * 1440f / DisplayMetricsUtil.getDpi();
    }

    /** The value in unit from in unit to, as MathUtils.convertUnit. */
    public static float convert(int from, float value, int to) {
        return MathUtils.convertUnit(from, value, to);
    }

    public static float convertPixelSize(int pixels) {
        return pixelToShapeUnit(pixels);
    }
}
