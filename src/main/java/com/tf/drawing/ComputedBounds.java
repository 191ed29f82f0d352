/*
 * A single method: bounds that work out their rectangle from the shape holding them.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/** Bounds whose rectangle is worked out for the shape that holds them. */
public interface ComputedBounds {

	Rectangle toRectangle(IShape shape);
}
