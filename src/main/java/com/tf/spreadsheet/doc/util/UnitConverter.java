/*
 * Uses fixed factors: 25.4 mm is 1440 twips, and 15 twips make one pixel.
 */
package com.tf.spreadsheet.doc.util;

/** Lengths in millimetres, twips (1/1440 inch) and pixels (96 to the inch). */
public final class UnitConverter {

	private UnitConverter() {
	}

	public static double mmToTwips(double mm) {
		return mm / 25.4 * 1440;
	}

	/** Twips to whole pixels; vertical tells the axis, both being 96 to the inch. */
	public static int twipsToPixels(double twips, boolean vertical) {
		// 100 twips are 6.67 pixels, which rounds to 7.
		return (int) Math.round(twips / 15.0);
	}
}
