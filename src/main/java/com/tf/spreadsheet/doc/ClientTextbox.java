/*
 * Extends the drawing layer's text box with spreadsheet text, font runs and alignment. copy
 * returns a clone with its own runs array, and getText returns "" in place of a null text so that
 * the renderer gets a string.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.TextRun;

/** The text of a shape on a sheet or chart, laid out as a cell's: its runs of fonts and its alignment (CellFormat's codes). */
public class ClientTextbox extends com.tf.drawing.ClientTextbox implements Cloneable {

	public String text;
	/** The runs of fonts, or null when the whole text is in the sheet's default font. */
	public TextRun[] runs;
	public int horizontalAlignment;
	public int verticalAlignment;
	/** A chart text box's kind (TXO) and whether its text wraps. */
	public short typeIdentifier;
	public boolean wrapText;

	public ClientTextbox(String text) {
		this.text = text;
	}

	public ClientTextbox() {
		this("");
	}

	/** A copy with runs of its own, to change while this one stays as it was. */
	public ClientTextbox copy() {
		try {
			ClientTextbox copy = (ClientTextbox) clone();
			// The array is cloned, but its TextRun elements are shared between the two boxes.
			copy.runs = runs == null ? null : runs.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// Rethrown unchecked so that callers of copy need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** The plain text, which the drawing renderer draws where runs are not laid out. */
	@Override
	public String getText() {
		return text == null ? "" : text;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}
}
