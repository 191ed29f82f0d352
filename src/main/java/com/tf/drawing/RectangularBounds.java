/*
 * Bounds that hold one fixed rectangle, whichever shape asks. The stored Rectangle never leaves
 * the object: constructors copy what they are given, getters hand out copies, and setters change
 * the held rectangle's fields in place. The overloads that take a shape ignore it.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/** Bounds given as a plain rectangle in the document. */
public class RectangularBounds extends ShapeBounds implements RectBounds, ComputedBounds, ShapeRectBounds {

	protected Rectangle rectangle;

	public RectangularBounds() {
		this(new Rectangle());
	}

	public RectangularBounds(Rectangle rectangle) {
		// Copying here means that later changes to the caller's rectangle do not move the shape.
		this.rectangle = new Rectangle(rectangle);
	}

	public RectangularBounds(int x, int y, int width, int height) {
		this(new Rectangle(x, y, width, height));
	}

	@Override
	public Rectangle getRectangle(IShape shape) {
		// Returns a fresh copy on each call, so callers may change the result without touching
		// these bounds.
		return new Rectangle(rectangle);
	}

	public Rectangle toRectangle(IShape shape) {
		return getRectangle(shape);
	}

	public Rectangle computeRect(IShape shape) {
		return getRectangle(shape);
	}

	public Rectangle getRectangle() {
		return new Rectangle(rectangle);
	}

	public void setRectangle(Rectangle r) {
		// Copies the values into the held rectangle rather than keeping r.
		rectangle.setBounds(r);
	}

	public int getX() {
		return rectangle.x;
	}

	public int getY() {
		return rectangle.y;
	}

	public int getWidth() {
		return rectangle.width;
	}

	public int getHeight() {
		return rectangle.height;
	}

	public void setX(int x) {
		rectangle.x = x;
	}

	public void setY(int y) {
		rectangle.y = y;
	}

	public void setWidth(int width) {
		rectangle.width = width;
	}

	public void setHeight(int height) {
		rectangle.height = height;
	}

	@Override
	public RectangularBounds copy() {
		// Overrides ShapeBounds.copy, whose clone is shallow and would leave both copies sharing
		// one Rectangle.
		return new RectangularBounds(rectangle);
	}

	@Override
	public boolean equals(Object o) {
		// Equal only to other RectangularBounds with the same x, y, width and height.
		return o instanceof RectangularBounds && ((RectangularBounds) o).rectangle.equals(rectangle);
	}

	@Override
	public int hashCode() {
		return rectangle.hashCode();
	}

	@Override
	public String toString() {
		return "RectangularBounds[" + rectangle.x + ", " + rectangle.y + ", " + rectangle.width + ", " + rectangle.height + "]";
	}
}
