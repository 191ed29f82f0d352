package com.tf.drawing.util;

/**
 * Converts drawing units: EMU (914400 an inch), points (72 an inch) and screen pixels at the
 * display's density (160 an inch at density 1).
 */
public final class DrawingUnitConverter {

	public static final int EMU_PER_INCH = 914400;
	public static final int EMU_PER_POINT = 12700;

	/** Pixels per point; set from the display's density. */
	private static float pixelsPerPoint = 160f / 72f;

	private DrawingUnitConverter() {
	}

	public static void setDensity(float density) {
		pixelsPerPoint = density * 160f / 72f;
	}

	/** Points from EMU. */
	public static float fromEmu(long emu) {
		return emu / (float) EMU_PER_POINT;
	}

	public static long toEmu(float points) {
		return Math.round(points * EMU_PER_POINT);
	}

	/** Pixels from points. */
	public static float toPixels(float points) {
		return points * pixelsPerPoint;
	}

	/** Points from pixels. */
	public static float fromPixels(float pixels) {
		return pixels / pixelsPerPoint;
	}
}
