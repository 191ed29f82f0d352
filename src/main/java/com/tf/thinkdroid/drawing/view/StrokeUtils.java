/*
 * Turns a line width in points into screen pixels; example: 0.25 points at 2 pixels a point gives
 * 0.5, raised to 1.
 */
package com.tf.thinkdroid.drawing.view;

/** Line widths on the screen. */
public final class StrokeUtils {

	private StrokeUtils() {
	}

	/** The width in pixels of a line of {@code points} width at {@code pixelsPerPoint}; never below one pixel. */
	public static float toStrokeWidth(double points, float pixelsPerPoint) {
		return Math.max(1f, (float) (points * pixelsPerPoint));
	}
}
