/*
 * Applies one colour attribute to a cell format by looking its index up in a palette.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.IndexedColor;

/** A colour attribute: 5 the font colour, 2 the fill (a solid pattern of that colour). */
public class ColorFormat implements FormatCollection.Part {

	public final byte attribute;
	public final IndexedColor color;

	public ColorFormat(byte attribute, IndexedColor color) {
		this.attribute = attribute;
		this.color = color;
	}

	public void applyTo(CellFormat format, DefaultPalette palette) {
		// Any other attribute changes nothing; a value outside the palette's 56 is used as an ARGB
		// colour as it stands.
		int argb = palette.getColor(color.index);
		if (attribute == 5) {
			format.font.color = argb;
		} else if (attribute == 2) {
			format.fillPattern = 1;
			format.fillColor = argb;
		}
	}
}
