/*
 * Maps paths from a source rectangle into a target rectangle with one affine transform.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/** The space in which a shape's coordinates are given, e.g. a group's child space. */
public class CoordinateSpace {

	public final Rectangle2D space;

	public CoordinateSpace(Rectangle2D space) {
		this.space = space;
	}

	/**
	 * Only rectangular bounds give a space; any other gives an empty one, which transform then
	 * only shifts.
	 */
	public CoordinateSpace(ShapeBounds bounds) {
		this(bounds instanceof RectangularBounds ? ((RectangularBounds) bounds).getRectangle() : new Rectangle());
	}

	/** The path, given in this space, placed into the target rectangle. */
	public GeneralPath transform(GeneralPath path, Rectangle2D target) {
		// The steps act on points last first: shift by minus the space origin, scale by target
		// size over space size, shift to the target origin. E.g. space 0,0,21600,21600 and target
		// 100,50,200,100 send 10800,10800 to 200,100.
		AffineTransform t = AffineTransform.getTranslateInstance(target.getX(), target.getY());
		// A space of zero width or height is not scaled, which avoids dividing by zero.
		if (space.getWidth() != 0 && space.getHeight() != 0)
			t.scale(target.getWidth() / space.getWidth(), target.getHeight() / space.getHeight());
		t.translate(-space.getX(), -space.getY());
		return new GeneralPath(t.createTransformedShape(path));
	}
}
