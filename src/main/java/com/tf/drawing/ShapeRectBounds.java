/*
 * Bounds that compute and give a shape's rectangle from the shape.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/** Bounds that give the shape's rectangle directly. */
public interface ShapeRectBounds {

	Rectangle computeRect(IShape shape);

	Rectangle getRectangle(IShape shape);
}
