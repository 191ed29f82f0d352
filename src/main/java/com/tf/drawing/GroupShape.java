/*
 * A group keeps its children in the inherited shapes list, in that list's back-to-front order, and
 * forwards selection and the rotation lock to each of them. Children are added, removed and read
 * by index through thin wrappers over that list, and copy narrows the inherited copy to
 * GroupShape.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/**
 * Shapes grouped into one: the children keep {@link ChildBounds} within the group's bounds, so
 * that moving, resizing, flipping or rotating the group carries them along.
 */
public class GroupShape extends DrawingDocument {

	/** Marks a child whose fill is taken from its group (an additional property). */
	public static final int FILL_FROM_GROUP = GROUP_FILL_APPLIED;
	/**
	 * Same key as FILL_FROM_GROUP and GROUP_FILL_APPLIED, so all three names reach one additional
	 * property.
	 */
	public static final int PROP_GROUP_FILL = GROUP_FILL_APPLIED;

	public GroupShape() {
		// Every group sets the inherited shapeType to 0.
		shapeType = 0;
	}

	public void addChild(IShape shape) {
		// Appends, so the new child is drawn in front of the existing ones; nothing here sets the
		// child's container or bounds.
		shapes.add(shape);
	}

	public boolean removeChild(IShape shape) {
		// True only when the shape was a child and has now been removed.
		return shapes.remove(shape);
	}

	public IShape getChild(int index) {
		return shapes.get(index);
	}

	public int getChildCount() {
		return shapes.size();
	}

	public ShapeRange getChildRange() {
		return new ShapeRange(shapes);
	}

	public ShapeRange getChildShapes() {
		return getChildRange();
	}

	public void addShapes(ShapeList children) {
		shapes.addAll(children);
	}

	/** Selecting a group selects its children, so that they move with it. */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Reaches only direct children. A child that is itself a group passes the call on through
		// its own override, so every level follows.
		for (IShape child : shapes) {
			child.setSelected(selected);
		}
	}

	/** Groups turn as a whole: the children's own rotation lock follows the group. */
	@Override
	public void setRotateOK(boolean ok) {
		super.setRotateOK(ok);
		for (IShape child : shapes) {
			child.setRotateOK(ok);
		}
	}

	@Override
	public GroupShape copy() {
		// Narrows the return type only.
		return (GroupShape) super.copy();
	}

}
