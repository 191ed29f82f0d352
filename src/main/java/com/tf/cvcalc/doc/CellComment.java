/*
 * Stores a cell note's position, text and author, and a text-box shape used to draw it. The
 * shape's text box is rebuilt from the text field on every read and writes back into it, so the
 * note and its box always show the same text. Notes start hidden.
 */
package com.tf.cvcalc.doc;

/**
 * A note on a cell.
 */
public class CellComment {

	public int row;
	public int col;
	public String text;
	public String author;
	public boolean hidden = true;
	/** The note's box as drawn on the sheet (a text box, shape type 202); its text is the note's text. */
	public com.tf.drawing.IShape shape = new com.tf.drawing.DefaultShape(202) {
		@Override
		public com.tf.drawing.IClientTextbox getClientTextbox() {
			// A fresh box is made on each call, so editing the returned box does not change the
			// note until it is passed to setClientTextbox.
			com.tf.spreadsheet.doc.TextboxData box = new com.tf.spreadsheet.doc.TextboxData();
			box.text = text;
			return box;
		}

		@Override
		public void setClientTextbox(com.tf.drawing.IClientTextbox textbox) {
			// Any text box that is not a ClientTextbox, null included, clears the note's text to
			// an empty string.
			text = textbox instanceof com.tf.spreadsheet.doc.ClientTextbox ? ((com.tf.spreadsheet.doc.ClientTextbox) textbox).text : "";
		}
	};

	public CellComment(int row, int col, String text, String author) {
		this.row = row;
		this.col = col;
		this.text = text;
		this.author = author;
	}
}
