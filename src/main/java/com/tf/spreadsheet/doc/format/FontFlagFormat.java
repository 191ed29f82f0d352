/*
 * Turns one font flag on or off in a cell format.
 */
package com.tf.spreadsheet.doc.format;

/** A font attribute that is on (1) or off: 28 italic, 29 strikeout. */
public class FontFlagFormat implements FormatCollection.Part {

	public final byte attribute;
	public final byte value;

	public FontFlagFormat(byte attribute, byte value) {
		this.attribute = attribute;
		this.value = value;
	}

	public void applyTo(CellFormat format, DefaultPalette palette) {
		// Any nonzero value turns the flag on; any other attribute leaves the format unchanged.
		if (attribute == 28)
			format.font.italic = value != 0;
		else if (attribute == 29)
			format.font.strikeout = value != 0;
	}
}
