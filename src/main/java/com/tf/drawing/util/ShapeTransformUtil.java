/*
 * Builds AffineTransforms about a given centre from a shape's rotation and flip flags;
 * getTransform joins the two into one.
 */
package com.tf.drawing.util;

import com.tf.drawing.IShape;

import java.awt.geom.AffineTransform;

/** The transforms that place a shape's drawing: rotation and flips about the shape's centre. */
public final class ShapeTransformUtil {

	private ShapeTransformUtil() {
	}

	/** Rotation, then flips, about the point (cx, cy). */
	public static AffineTransform getTransform(IShape shape, double cx, double cy) {
		AffineTransform t = getRotationTransform(shape, cx, cy);
		// concatenate makes the flip act on a point first and the rotation after it.
		t.concatenate(getFlipTransform(shape, cx, cy));
		return t;
	}

	/** The flips alone, about the point (cx, cy). */
	public static AffineTransform getFlipTransform(IShape shape, double cx, double cy) {
		AffineTransform t = new AffineTransform();
		t.translate(cx, cy);
		// Translating, mirroring and translating back mirrors about (cx, cy): with flipH and cx
		// 10, x 12 becomes 8.
		t.scale(shape.isFlipH() ? -1 : 1, shape.isFlipV() ? -1 : 1);
		t.translate(-cx, -cy);
		return t;
	}

	public static AffineTransform getRotationTransform(IShape shape, double cx, double cy) {
		// Degrees become radians; with y pointing down, positive angles turn clockwise.
		return AffineTransform.getRotateInstance(Math.toRadians(shape.getRotation()), cx, cy);
	}
}
