package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/** Draws one shape of a document onto a canvas. */
public interface ShapeView {

	/**
	 * @param screenRect the shape's rectangle on the screen, in whole pixels
	 * @param rect the shape's rectangle on the canvas
	 * @param zoom the zoom at which the document is shown
	 */
	void draw(Canvas canvas, Rect screenRect, RectF rect, float zoom);
}
