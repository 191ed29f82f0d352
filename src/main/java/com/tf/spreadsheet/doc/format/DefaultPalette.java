/*
 * Builds the default colour table once when the class loads, and maps between indexes and ARGB
 * colours in both directions.
 */
package com.tf.spreadsheet.doc.format;

import org.apache.poi.hssf.record.PaletteRecord;

import java.awt.Color;

/**
 * The colours that .xls formats name by index: the 56 colours of the default palette (POI's
 * PaletteRecord), index 0 being the file format's index 8. A book's palette is this one; a value
 * that is no index of it is an ARGB colour itself, as the model's formats keep colours.
 */
public class DefaultPalette {

	public static final int[] COLORS = new int[56];

	static {
		PaletteRecord palette = new PaletteRecord();
		for (int i = 0; i < COLORS.length; i++) {
			// Index i comes from POI's entry i + 8; each byte is masked with 0xff because Java
			// bytes are signed (a stored -1 becomes 255), and alpha is always 0xff.
			byte[] rgb = palette.getColor(i + 8);
			COLORS[i] = 0xff000000 | (rgb[0] & 0xff) << 16 | (rgb[1] & 0xff) << 8 | rgb[2] & 0xff;
		}
	}

	/** The ARGB colour at the index, or the value itself when it is no index. */
	public int getColor(int index) {
		// An opaque ARGB value such as 0xff00ff00 is negative as an int, so it falls outside and
		// passes through.
		return index >= 0 && index < COLORS.length ? COLORS[index] : index;
	}

	/** The index of the palette colour nearest to the colour. */
	public byte getColorIndex(Color color) {
		// Picks the smallest squared RGB distance; alpha is ignored, and on a tie the lower index
		// wins because only a strictly smaller distance replaces the best.
		int best = 0;
		long bestDistance = Long.MAX_VALUE;
		for (int i = 0; i < COLORS.length; i++) {
			long dr = (COLORS[i] >> 16 & 0xff) - color.getRed(), dg = (COLORS[i] >> 8 & 0xff) - color.getGreen(),
					db = (COLORS[i] & 0xff) - color.getBlue();
			long distance = dr * dr + dg * dg + db * db;
			if (distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		return (byte) best;
	}

	public byte indexOf(Color color) {
		return getColorIndex(color);
	}
}
