/*
 * Converts lengths between units by going through inches: the value times the target's units an
 * inch, divided by the source's. Example: 72 points to EMU is 72 times 914400 divided by 72, which
 * is 914400. Pixels an inch are 160 times the system display density, so pixel results depend on
 * the device's screen.
 */
package com.tf.thinkdroid.drawing.view.crop;

import android.content.res.Resources;

/** Unit conversions of the crop view. */
public final class MathUtil {

	/** Units: 0 drawing units (twips, 1440 an inch), 1 points, 2 inches, 3 screen pixels, 4 EMU, 5 twips. */
	public static final int DRAWING = 0, POINT = 1, INCH = 2, PIXEL = 3, EMU = 4, TWIP = 5;

	private MathUtil() {
	}

	private static float perInch(int unit) {
		switch (unit) {
		case DRAWING: return 1440f;
		case POINT: return 72f;
		case INCH: return 1f;
		case PIXEL: return 160f * Resources.getSystem().getDisplayMetrics().density;
		case EMU: return 914400f;
		case TWIP: return 1440f;
		}
		// Any other unit code throws.
		throw new IllegalArgumentException("unit " + unit);
	}

	public static float convertUnit(int fromUnit, float value, int toUnit) {
		// Equal units return the value untouched without checking the code.
		return fromUnit == toUnit ? value : value * perInch(toUnit) / perInch(fromUnit);
	}
}
