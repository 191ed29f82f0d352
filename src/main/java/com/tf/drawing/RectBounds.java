/*
 * Contract for bounds that can give a plain rectangle for a shape; RectangularBounds meets it with
 * a copy of its stored rectangle.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/** Bounds that stand for a plain rectangle of the document. */
public interface RectBounds {

	Rectangle toRectangle(IShape shape);
}
