/*
 * Wraps one shape, which may be null, and records once whether one was given.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

/** A shape of a sheet found by the cells it lies on. */
public class ShapeEntry {

	public final boolean hasShape;
	public final IShape shape;

	public ShapeEntry(IShape shape) {
		this.shape = shape;
		this.hasShape = shape != null;
	}
}
