/*
 * Converts with a factor read from the system's display metrics on every call, so each result
 * follows the current density.
 */
package com.tf.spreadsheet.doc.util;

import android.content.res.Resources;

/**
 * Font sizes in points and in the screen's pixels at 100%, as the sheet draws them (96 pixels an
 * inch on the display's density; a point is 1/72 inch).
 */
public final class FontSizeUtils {

	private FontSizeUtils() {
	}

	/** The size in points as the screen's pixels, or (toPoints) the size in the screen's pixels as points. */
	public static float getFontSize(float size, boolean toPoints) {
		// 96 / 72 gives 4/3 pixels a point at density 1; at density 2 a 12-point font is 12 * 8/3
		// = 32 pixels.
		float pixelsPerPoint = 4f / 3f * Resources.getSystem().getDisplayMetrics().density;
		return toPoints ? size / pixelsPerPoint : size * pixelsPerPoint;
	}
}
