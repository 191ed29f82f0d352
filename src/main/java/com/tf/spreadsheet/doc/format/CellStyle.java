/*
 * Names a cell format by its index in the book; CellStyleTable turns it into the format.
 */
package com.tf.spreadsheet.doc.format;

/** A cell style: the format of the book that it names by index. */
public class CellStyle {

	public final int formatIndex;

	public CellStyle(int formatIndex) {
		this.formatIndex = formatIndex;
	}
}
