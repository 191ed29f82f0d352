/*
 * Converts lengths among inches, document units and points by going through inches with a fixed
 * per-inch factor. Any other unit code throws IllegalArgumentException.
 */
package com.tf.show.util;

/**
 * Lengths in the units of the program: 0 inches, 2 document units (1/1440 inch), 4 points.
 */
public final class SizeUtil {

	public static final int INCH = 0;
	public static final int UNIT = 2;
	public static final int POINT = 4;

	private SizeUtil() {
	}

	private static double perInch(int unit) {
		switch (unit) {
		case INCH:
			return 1;
		case UNIT:
			return 1440;
		case POINT:
			return 72;
		default:
			throw new IllegalArgumentException("unit " + unit);
		}
	}

	/** The length in the other unit. */
	public static double convert(double value, int from, int to) {
		// Divides down to inches and then multiplies up: 36 points is 36/72*1440 = 720 units.
		return value / perInch(from) * perInch(to);
	}

	/** The length in the other unit, rounded to a whole one. */
	public static double round(double value, int from, int to) {
		return Math.round(convert(value, from, to));
	}

	public static Integer inchesToUnits(float inches) {
		// Example: 0.5 inch becomes 720 units; the long from Math.round is narrowed to int.
		return Integer.valueOf((int) round(inches, INCH, UNIT));
	}
}
