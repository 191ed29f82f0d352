/*
 * Converts between the two units with fixed factors and never asks the display.
 */
package com.tf.spreadsheet.doc.util;

/** Font sizes in points and in density-independent pixels (1/160 inch; a point is 1/72 inch). */
public final class FontSizeUtil {

	private FontSizeUtil() {
	}

	/** The size in points as pixels, or (toPoints) the size in pixels as points. */
	public static float convert(float size, boolean toPoints) {
		// 12 points become 12 * 160 / 72 = 26.67 pixels, and 26.67 pixels come back as 12 points.
		return toPoints ? size * 72 / 160 : size * 160 / 72;
	}
}
