/*
 * Adds shape-flavoured names over the List methods, most of them plain aliases of add, get, remove
 * and size. It also offers three queries: every shape at every depth, a range by index and the
 * selected shapes. Each query builds a new ShapeRange in list order.
 */
package com.tf.drawing;

import java.util.List;

/** An ordered list of shapes, back to front: the shapes of a page or group, or a selection. */
public interface ShapeList extends List<IShape> {

	default IShape getShape(int index) {
		return get(index);
	}

	default int getShapeCount() {
		return size();
	}

	default int getCount() {
		return size();
	}

	default void addShape(IShape shape) {
		add(shape);
	}

	default void addShape(int index, IShape shape) {
		add(index, shape);
	}

	default void append(IShape shape) {
		add(shape);
	}

	default void insert(int index, IShape shape) {
		add(index, shape);
	}

	default void insertShape(int index, IShape shape) {
		add(index, shape);
	}

	default boolean removeShape(IShape shape) {
		return remove(shape);
	}

	/**
	 * With an int, the index form of remove runs and the removed shape comes back;
	 * removeShape(IShape) above removes by equality and returns a boolean.
	 */
	default IShape removeShape(int index) {
		return remove(index);
	}

	default IShape removeAt(int index) {
		return remove(index);
	}

	default IShape removeShapeAt(int index) {
		return remove(index);
	}

	default ShapeList getShapeList() {
		return this;
	}

	/** The shapes of this list and, in their place, the children of its groups, at every depth. */
	default ShapeRange getAllShapes() {
		ShapeRange all = new ShapeRange();
		// Goes depth-first, each group before its children: [A, G(B, C)] gives A, G, B, C.
		for (IShape shape : this) {
			all.add(shape);
			if (shape instanceof GroupShape) {
				all.addAll(((GroupShape) shape).getChildren().getAllShapes());
			}
		}
		return all;
	}

	default ShapeRange getRange() {
		return new ShapeRange(this);
	}

	/** The shapes from index {@code from} up to, not including, {@code to}. */
	default ShapeRange getRange(int from, int to) {
		// Uses subList, so bad bounds throw as subList does.
		return new ShapeRange(subList(from, to));
	}

	default ShapeRange getSelection() {
		return getSelectedRange();
	}

	/** The selected shapes of this list, in its order. */
	default ShapeRange getSelectedRange() {
		ShapeRange range = new ShapeRange();
		// Looks only at shapes directly in this list: children of a selected group are not added,
		// even though GroupShape marks them selected too.
		for (IShape shape : this) {
			if (shape.isSelected()) {
				range.add(shape);
			}
		}
		return range;
	}
}
