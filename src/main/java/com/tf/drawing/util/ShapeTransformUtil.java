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
		if (shape.isFlipH() || shape.isFlipV()) {
			t.translate(cx, cy);
			t.scale(shape.isFlipH() ? -1 : 1, shape.isFlipV() ? -1 : 1);
			t.translate(-cx, -cy);
		}
		return t;
	}

	public static AffineTransform getRotationTransform(IShape shape, double cx, double cy) {
		return AffineTransform.getRotateInstance(Math.toRadians(shape.getRotation()), cx, cy);
	}
}
