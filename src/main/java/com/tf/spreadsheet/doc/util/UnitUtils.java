/*
 * Uses a fixed 96 to the inch: 1.5 inches are 144 pixels, and 48 pixels are half an inch.
 */
package com.tf.spreadsheet.doc.util;

/** Pixels (96 to the inch) and inches. */
public final class UnitUtils {

	private UnitUtils() {
	}

	/** Inches to pixels when toPixels, pixels to inches otherwise. */
	public static double convert(double value, boolean toPixels) {
		return toPixels ? value * 96 : value / 96;
	}
}
