/*
 * Sits over a drawing ShapeList and looks shapes up by the top-left cell of their anchor; add and
 * remove pass the holder's shape straight to that list.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

/** A sheet's shapes found by the cell their anchor starts on. */
public class ShapeList {

	private final com.tf.drawing.ShapeList shapes;

	public ShapeList(com.tf.drawing.ShapeList shapes) {
		this.shapes = shapes;
	}

	/** The first shape anchored from the cell, or null. */
	public ShapeHolder getShape(int row, int col) {
		// Checks every shape in order; shapes whose bounds are not cell-anchored are never found.
		for (IShape shape : shapes)
			if (shape.getBounds() instanceof CellAnchoredBounds) {
				CellAnchor a = ((CellAnchoredBounds) shape.getBounds()).anchor;
				if (a.firstRow == row && a.firstCol == col)
					return new ShapeHolder(this, row, col, 0, shape);
			}
		return null;
	}

	public void remove(ShapeHolder holder) {
		// Removes by the holder's shape, so a holder from another lookup of the same shape removes
		// it just as well.
		shapes.remove(holder.shape);
	}

	public void add(ShapeHolder holder) {
		shapes.add(holder.shape);
	}
}
