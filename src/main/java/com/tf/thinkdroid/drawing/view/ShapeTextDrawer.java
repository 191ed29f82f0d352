/*
 * Lets a renderer draw a shape's text into a box at the canvas origin, so callers move the canvas
 * there first.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;

import com.tf.drawing.IShape;

/** Draws the text of a shape in a box of the given size at the canvas origin. */
public interface ShapeTextDrawer {

	void draw(Canvas canvas, IShape shape, float width, float height);
}
