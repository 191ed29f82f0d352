/*
 * Converts a CSS length, given as a number in a unit, to centimetres through each unit's count per
 * inch.
 */
package com.tf.drawing.openxml.vml.im;

/** Lengths of VML's CSS2 styles in their units. */
public final class CSS2UnitValue {

	/** The units, each with its count per inch. */
	public enum Unit {
		in(1), cm(2.54), mm(25.4), pt(72), pc(6), px(96), twip(1440), emu(914400);

		final double perInch;

		Unit(double perInch) {
			this.perInch = perInch;
		}
	}

	private CSS2UnitValue() {
	}

	/** The length {@code value} (a number) in {@code unit}, in centimetres; 0 when it is no number. */
	public static float toCentimeters(String value, Unit unit) {
		try {
			// Dividing by the unit's count per inch gives inches: 72 pt is 1 in, or 2.54 cm.
			return (float) (Double.parseDouble(value.trim()) / unit.perInch * Unit.cm.perInch);
		} catch (NumberFormatException e) {
			return 0f;
		}
	}
}
