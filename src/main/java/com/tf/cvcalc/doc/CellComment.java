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
	/** The note's box as drawn on the sheet. */
	public com.tf.drawing.IShape shape;

	public CellComment(int row, int col, String text, String author) {
		this.row = row;
		this.col = col;
		this.text = text;
		this.author = author;
	}
}
