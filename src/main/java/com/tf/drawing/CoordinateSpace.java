package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/** The space in which a shape's coordinates are given, e.g. a group's child space. */
public class CoordinateSpace {

	public final Rectangle2D space;

	public CoordinateSpace(Rectangle2D space) {
		this.space = space;
	}

	public CoordinateSpace(ShapeBounds bounds) {
		this(bounds instanceof RectangularBounds ? ((RectangularBounds) bounds).getRectangle() : new Rectangle());
	}
}
