/*
 * Immutable animation time in milliseconds, where any negative count stands for indefinite. It
 * parses from the file's text and prints back to the same form.
 */
package com.tf.show.doc.anim;

/**
 * A time of an animation (ST_TLTime): milliseconds, or "indefinite".
 */
public final class AnimTime {

	public static final AnimTime INDEFINITE = new AnimTime(-1);

	public final long millis;

	public AnimTime(long millis) {
		this.millis = millis;
	}

	public boolean isIndefinite() {
		return millis < 0;
	}

	public static AnimTime valueOf(String value) {
		// Only the exact word "indefinite" gives the shared constant. Any other text must parse as
		// a long, or a NumberFormatException is thrown.
		return "indefinite".equals(value) ? INDEFINITE : new AnimTime(Long.parseLong(value));
	}

	@Override
	public String toString() {
		return isIndefinite() ? "indefinite" : Long.toString(millis);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AnimTime && ((AnimTime) o).millis == millis;
	}

	@Override
	public int hashCode() {
		return (int) millis;
	}
}
