/*
 * Maps the nine alignment names to the points they stand for, as fractions of the shape's size,
 * and maps those points back to names.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/** The point of a shape that its shadow is aligned to, as DrawingML names them. */
public enum ShadowAlignType {
	TopLeft(0, 0), Top(0.5, 0), TopRight(1, 0),
	Left(0, 0.5), Center(0.5, 0.5), Right(1, 0.5),
	BottomLeft(0, 1), Bottom(0.5, 1), BottomRight(1, 1);

	/** The point as fractions of the shape's width and height. */
	public final double x;
	public final double y;

	ShadowAlignType(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** The type at the given fractions, or null when none is there. */
	public static ShadowAlignType fromAlignment(double x, double y) {
		for (ShadowAlignType t : values()) {
			// The comparison is exact: only 0, 0.5 and 1 in both coordinates match, so 0.49 gives
			// null.
			if (t.x == x && t.y == y) {
				return t;
			}
		}
		return null;
	}
}
