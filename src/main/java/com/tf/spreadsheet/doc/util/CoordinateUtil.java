/*
 * Mirrors x by left + right - x: with left 0 and right 100, x 30 becomes 70.
 */
package com.tf.spreadsheet.doc.util;

/** Coordinates of right-to-left sheets. */
public final class CoordinateUtil {

	private CoordinateUtil() {
	}

	/** The x mirrored inside the span from left to right. */
	public static float flipX(float x, float left, float right) {
		return left + right - x;
	}
}
