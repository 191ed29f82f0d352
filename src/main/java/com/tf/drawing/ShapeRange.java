/*
 * A free-standing list of shapes, with one call that selects or clears every member at once.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Collection;

/** A list of shapes that belongs to no page: a selection, a clipboard, the result of a search. */
public class ShapeRange extends ArrayList<IShape> implements ShapeList {

	public ShapeRange() {
	}

	public ShapeRange(Collection<? extends IShape> shapes) {
		super(shapes);
	}

	public ShapeRange(IShape shape) {
		add(shape);
	}

	public void setSelected(boolean selected) {
		// Every shape gets the same flag; an empty range changes nothing.
		for (IShape shape : this) {
			shape.setSelected(selected);
		}
	}
}
