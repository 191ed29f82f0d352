/*
 * Sets a font's weight or underline in a cell format from a numeric value.
 */
package com.tf.spreadsheet.doc.format;

/** A font attribute held as a number: 25 the weight (700 bold), 26 the underline. */
public class FontShortFormat implements FormatCollection.Part {

	public final byte attribute;
	public final short value;

	public FontShortFormat(byte attribute, short value) {
		this.attribute = attribute;
		this.value = value;
	}

	public void applyTo(CellFormat format, DefaultPalette palette) {
		// A weight of 700 or more means bold, so 400 clears it; the underline value is cut to a
		// byte.
		if (attribute == 25)
			format.font.bold = value >= 700;
		else if (attribute == 26)
			format.font.underline = (byte) value;
	}
}
