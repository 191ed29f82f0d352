/*
 * Maps rectangles between a turned picture and the turned shape's frame with Android matrices.
 * getRotatedRectF moves only the centre of a rectangle and keeps its size; getRotatedRect gives
 * the whole-pixel box around a turned rectangle.
 */
package com.tf.thinkdroid.drawing.view.crop;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/** Rectangles of a turned crop: moved between the picture's and the shape's frames. */
public final class RotationUtil {

	private RotationUtil() {
	}

	/**
	 * The rectangle {@code r}, turned by {@code degrees} about (px, py), as it lies in the frame of
	 * the shape tracker {@code shape} (turned back about the shape's centre): same size, moved.
	 */
	public static RectF getRotatedRectF(CropTracker shape, RectF r, float px, float py, float degrees) {
		// Turning by degrees about (px, py) and then by minus degrees about the shape's centre
		// nets out to a plain shift, so only the centre needs mapping; when (px, py) is the
		// shape's centre, r comes back unchanged.
		float[] c = {r.centerX(), r.centerY()};
		Matrix m = new Matrix();
		m.setRotate(degrees, px, py);
		RectF s = shape.getRectF();
		m.postRotate(-degrees, s.centerX(), s.centerY());
		m.mapPoints(c);
		// The rectangle is rebuilt around the new centre with r's width and height, so it is moved
		// but neither resized nor turned.
		return new RectF(c[0] - r.width() / 2, c[1] - r.height() / 2, c[0] + r.width() / 2, c[1] + r.height() / 2);
	}

	/** The whole-pixel box around {@code r} turned by {@code degrees} about (cx, cy). */
	public static Rect getRotatedRect(CropTracker shape, RectF r, float cx, float cy, float degrees) {
		// mapRect gives the axis-aligned box around the turned corners; example: a 100 by 100
		// square turned 45 degrees gives a box about 141 wide.
		RectF box = new RectF(r);
		Matrix m = new Matrix();
		m.setRotate(degrees, cx, cy);
		m.mapRect(box);
		Rect out = new Rect();
		box.round(out);
		return out;
	}
}
