/*
 * Base of the bounds kinds, each of which turns itself into a rectangle for a given shape; copy
 * and clone make a field-by-field copy through Object.clone.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/** The bounds of a shape, in the units of its document (EMU, twips or pixels as the document uses). */
public abstract class ShapeBounds implements IBounds, Cloneable, java.io.Serializable {

	/** The rectangle the shape takes in its document, with its group's placement applied. */
	public abstract Rectangle getRectangle(IShape shape);

	public ShapeBounds copy() {
		// The copy is shallow, so a subclass holding a mutable object must override copy, as
		// RectangularBounds does for its Rectangle, or the two copies would share it.
		return clone();
	}

	@Override
	public ShapeBounds clone() {
		try {
			return (ShapeBounds) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot occur, since the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
