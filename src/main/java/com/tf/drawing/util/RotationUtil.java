/*
 * Decides from a rotation angle whether a shape lies sideways, and swaps a rectangle's width and
 * height about its centre.
 */
package com.tf.drawing.util;

import java.awt.Rectangle;

/** Rotation rules: a shape turned by about a quarter turn lies sideways, its width and height swapped. */
public final class RotationUtil {

	private RotationUtil() {
	}

	/** Whether the rotation (degrees) is nearer to 90 or 270 than to 0 or 180. */
	public static boolean isSideways(double degrees) {
		// Folds any angle into 0..360: -90 becomes 270, which counts as sideways.
		double r = ((degrees % 360) + 360) % 360;
		return (r >= 45 && r < 135) || (r >= 225 && r < 315);
	}

	/** Swaps width and height about the rectangle's centre. */
	public static void swapDimensions(Rectangle r) {
		int cx = r.x + r.width / 2;
		int cy = r.y + r.height / 2;
		// Uses integer halves: (0, 0, 10, 4) has centre (5, 2) and becomes (3, -3, 4, 10).
		r.setBounds(cx - r.height / 2, cy - r.width / 2, r.height, r.width);
	}
}
