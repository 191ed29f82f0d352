/*
 * Reads the aspect-ratio lock out of a shape's property table and reports it as a -1 or 0 flag.
 */
package com.tf.drawing;

import com.tf.drawing.filter.record.MsofbtOPT;

/** Reading of drawing property tables. */
public final class ShapeOptUtil {

	/** The protection booleans (lock against grouping, aspect ratio, rotation ...). */
	public static final int PROTECTION = 0x007F;
	private static final int LOCK_ASPECT_RATIO_BIT = 7;

	private ShapeOptUtil() {
	}

	/** -1 (true) when the table locks the shape's aspect ratio, else 0. */
	public static int getOptValue(MsofbtOPT opt) {
		// Bit 7 counts only when its use bit 23 is also set; otherwise getBoolean gives null,
		// which yields 0.
		return Boolean.TRUE.equals(opt.getBoolean(PROTECTION, LOCK_ASPECT_RATIO_BIT)) ? -1 : 0;
	}
}
