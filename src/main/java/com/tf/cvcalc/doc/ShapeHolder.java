/*
 * Ties a shape to the list it came from and its starting cell; ShapeList makes one for each
 * lookup.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

/** A shape of a sheet with the cell its anchor starts on. */
public class ShapeHolder {

	public final ShapeList owner;
	public int row;
	public short col;
	public final int flags;
	public final IShape shape;

	public ShapeHolder(ShapeList owner, int row, int col, int flags, IShape shape) {
		this.owner = owner;
		this.row = row;
		// The column is stored as a short, so an index above 32767 wraps to a negative value.
		this.col = (short) col;
		this.flags = flags;
		this.shape = shape;
	}
}
