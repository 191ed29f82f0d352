/*
 * Describes a sub-rectangle as four fractions of an outer rectangle and maps them onto any
 * rectangle on demand, so the same ratios follow the outer one when it moves or is resized. The
 * fields are public and mutable, and copy, equals and hashCode treat the four values as the whole
 * state.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/** A rectangle as fractions of another one: 0,0,1,1 is the whole of it. */
public class RatioBounds implements Cloneable, java.io.Serializable {

	public double left;
	public double top;
	/**
	 * The defaults 0, 0, 1, 1 cover the whole of the outer rectangle.
	 */
	public double right = 1.0;
	public double bottom = 1.0;

	public RatioBounds() {
	}

	public RatioBounds(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** The part of the given rectangle that these ratios stand for. */
	public Rectangle toRectangle(Rectangle whole) {
		// Each edge is rounded on its own and the size is taken as the difference, so two parts
		// sharing a ratio edge meet exactly. For whole (100, 50, 200, 80) and ratios 0.25, 0,
		// 0.75, 0.5 this gives x 150, y 50, right 250 and bottom 90, so the result is (150, 50,
		// 100, 40).
		int x = whole.x + (int) Math.round(left * whole.width);
		int y = whole.y + (int) Math.round(top * whole.height);
		int r = whole.x + (int) Math.round(right * whole.width);
		int b = whole.y + (int) Math.round(bottom * whole.height);
		return new Rectangle(x, y, r - x, b - y);
	}

	public RatioBounds copy() {
		return new RatioBounds(left, top, right, bottom);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RatioBounds)) {
			return false;
		}
		RatioBounds r = (RatioBounds) o;
		return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(left).hashCode() ^ 31 * Double.valueOf(top).hashCode()
				^ 17 * Double.valueOf(right).hashCode() ^ 7 * Double.valueOf(bottom).hashCode();
	}

	@Override
	public String toString() {
		return "RatioBounds[" + left + ", " + top + ", " + right + ", " + bottom + "]";
	}
}
