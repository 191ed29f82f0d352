/*
 * Sets or clears masked bits in a short: setFlag(9, 8, false) gives 1, and setFlag(1, 8, true)
 * gives 9.
 */
package com.tf.cvchart.doc;

/** Sets and clears bits of a record's flags. */
public final class FlagUtil {

	private FlagUtil() {
	}

	public static short setFlag(short flags, short mask, boolean on) {
		return (short) (on ? flags | mask : flags & ~mask);
	}
}
