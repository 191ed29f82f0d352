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
	/** The note's box as drawn on the sheet (a text box, shape type 202). */
	public com.tf.drawing.IShape shape = new com.tf.drawing.DefaultShape(202);

	public CellComment(int row, int col, String text, String author) {
		this.row = row;
		this.col = col;
		this.text = text;
		this.author = author;
	}
}
