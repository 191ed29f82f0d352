/*
 * Resolves cell styles to the book's formats by looking up each style's index.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.cvcalc.doc.CVBook;

/** The cell styles of a book, each naming one of its cell formats; the first is the default. */
public class CellStyleTable {

	private final CVBook book;

	public CellStyleTable(CVBook book) {
		this.book = book;
	}

	public CellStyle getDefaultStyle() {
		// Returns a new style on index 0 on each call, so two calls give different objects.
		return new CellStyle(0);
	}

	public CellFormat getFormat(CellStyle style) {
		return book.getFormat(style.formatIndex);
	}
}
