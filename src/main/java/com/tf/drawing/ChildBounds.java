/*
 * Stores a child shape's place as ratios and turns it into pixels against its group. getRectangle
 * takes the group's own rectangle, which may itself be ratios of an outer group, and fits the
 * ratios into it. Copies and equality go by the ratios alone.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/** Bounds of a shape inside a group, as fractions of the group's rectangle. */
public class ChildBounds extends ShapeBounds implements RelativeBounds {

	public RatioBounds ratioBounds;

	public ChildBounds(RatioBounds ratioBounds) {
		this.ratioBounds = ratioBounds;
	}

	/** The rectangle these ratios give inside the group rectangle {@code parent}. */
	public Rectangle toAbsolute(Rectangle parent) {
		return ratioBounds.toRectangle(parent);
	}

	public Rectangle toAbsoluteBounds(Rectangle parent) {
		return toAbsolute(parent);
	}

	@Override
	public Rectangle getRectangle(IShape shape) {
		// Outside a group there is no reference rectangle, so the result is an empty rectangle at
		// 0,0.
		DrawingDocument container = shape.getContainer();
		if (container instanceof GroupShape) {
			GroupShape group = (GroupShape) container;
			return toAbsolute(group.getBounds().getRectangle(group));
		}
		return new Rectangle();
	}

	public Rectangle2D resolve(IShape shape) {
		return getRectangle(shape);
	}

	@Override
	public ChildBounds copy() {
		return new ChildBounds(ratioBounds.copy());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ChildBounds && ((ChildBounds) o).ratioBounds.equals(ratioBounds);
	}

	@Override
	public int hashCode() {
		return ratioBounds.hashCode();
	}
}
