/*
 * Reads fonts from, and adds formats to, the book's format list by index.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.cvcalc.doc.CVBook;

/** The fonts of a book by the index of the cell format they belong to. */
public class FormatTable {

	private final CVBook book;

	public FormatTable(CVBook book) {
		this.book = book;
	}

	/** The font of the format at index. */
	public Object get(int index) {
		return book.getFormat(index).font;
	}

	/** The index of the cell format that the parts make, added to the book when it has none. */
	public int add(FormatCollection parts) {
		// Builds the format from the parts with the book's palette before handing it to the book's
		// addFormat.
		return book.addFormat(parts.toCellFormat(book.getPalette()));
	}
}
