/*
 * Contract for bounds placed relative to the group that holds the shape; unlike IBounds, it
 * resolves to a Rectangle2D, so fractional coordinates survive.
 */
package com.tf.drawing;

import java.awt.geom.Rectangle2D;

/** Bounds given relative to another shape (the group that holds the shape). */
public interface RelativeBounds {

	Rectangle2D resolve(IShape shape);
}
