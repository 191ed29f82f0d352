/*
 * Converts between twips, EMU and pixels through one shared pixels-per-inch value, which
 * setDensity changes for every caller at once.
 */
package com.tf.drawing.util;

/**
 * Converts drawing units: twips (1440 an inch), in which drawing documents keep their shapes,
 * EMU (914400 an inch) and screen pixels at the display's density (160 an inch at density 1).
 */
public final class DrawingUnitConverter {

	public static final int UNITS_PER_INCH = 1440;
	public static final int EMU_PER_INCH = 914400;

	/** Pixels per inch; set from the display's density. */
	private static float dpi = 160f;

	private DrawingUnitConverter() {
	}

	public static void setDensity(float density) {
		dpi = 160f * density;
	}

	public static int fromEmu(long emu) {
		// There are 635 EMU in a twip, so 635 EMU becomes 1 and 317 EMU rounds to 0.
		return (int) Math.round(emu * (double) UNITS_PER_INCH / EMU_PER_INCH);
	}

	public static int toPixels(int units) {
		// At density 1, 1440 twips is 160 pixels; at density 2 it is 320.
		return Math.round(units * dpi / UNITS_PER_INCH);
	}

	public static float fromPixels(float pixels) {
		return pixels * UNITS_PER_INCH / dpi;
	}
}
