/*
 * Single-method contract by which every kind of bounds resolves, for the shape it belongs to, into
 * one rectangle.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/** Where a shape lies: resolved for a given shape into a rectangle in its document's units. */
public interface IBounds {

	Rectangle getRectangle(IShape shape);
}
