/*
 * Immutable wrapper for an animation percentage. It parses either raw thousandths or a percent
 * string, and compares and hashes by that integer.
 */
package com.tf.show.doc.anim;

/**
 * A percentage of an animation (ST_PositiveFixedPercentage and the like), in thousandths of a
 * percent as the file keeps it (100000 is 100%).
 */
public final class AnimPercentage {

	public final int value;

	public AnimPercentage(int value) {
		this.value = value;
	}

	/**
	 * A trailing % is read as a percent and scaled by 1000, so "50%" becomes 50000 and "12.5%"
	 * becomes 12500. Any other text must be a plain integer, or a NumberFormatException is thrown.
	 */
	public static AnimPercentage valueOf(String value) {
		return new AnimPercentage(value.endsWith("%")
			? Math.round(Float.parseFloat(value.substring(0, value.length() - 1)) * 1000) : Integer.parseInt(value));
	}

	public float toFraction() {
		return value / 100000f;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AnimPercentage && ((AnimPercentage) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
