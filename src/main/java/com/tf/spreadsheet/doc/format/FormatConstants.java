/*
 * Fills a border colour table once when the class loads, copying the palette's ARGB values in
 * order.
 */
package com.tf.spreadsheet.doc.format;

/** The colours that border colour indexes name: the default palette's 56, then 56 automatic (black). */
public final class FormatConstants {

	public static final int[] borderIndices = new int[57];

	static {
		System.arraycopy(DefaultPalette.COLORS, 0, borderIndices, 0, 56);
		borderIndices[56] = 0xff000000;
	}

	private FormatConstants() {
	}
}
