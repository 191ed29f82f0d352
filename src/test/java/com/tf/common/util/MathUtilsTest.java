/*
 * Checks unit conversions at a fixed 144 dpi: 1440 logical units make one inch, so 144 pixels, and
 * 72 pixels make half an inch, so 36 points.
 */
package com.tf.common.util;

import static org.junit.Assert.assertEquals;

import com.tf.common.awt.DisplayMetricsUtil;

import org.junit.Test;

public class MathUtilsTest {

    @Test
    public void sizesGoBetweenTwipsPointsAndPixelsAtTheScreensDpi() {
        DisplayMetricsUtil.setFixedDpi(144);
        try {
            assertEquals(144f, MathUtils.logicalToPixel(1440), 0.001f);
            assertEquals(1440f, MathUtils.pixelToLogical(144f), 0.001f);
            assertEquals(200f, MathUtils.convertToPixel((float) MathUtils.convertToDisplaySize(2000)), 0.001f);
            assertEquals(36f, UnitConverter.pixelToPoint(72), 0.001f);
            assertEquals(720f, UnitConverter.pixelToShapeUnit(72f), 0.001f);
            assertEquals(1440f * 11, MathUtils.convertUnit(2, 11f, 0), 0.01f);
            assertEquals(10f, MathUtils.convertUnit(3, 1f, 4), 0.001f);
            assertEquals(72f, MathUtils.getScaledSize(2, 0.5f, 5), 0.001f);
        } finally {
            DisplayMetricsUtil.setFixedDpi(0);
        }
    }
}
