/*
 * Holds a book, cell and format index that init sets, and getText turns the cell's value into
 * display text. init must come first, as getText reads the book for number and boolean cells.
 */
package com.tf.thinkdroid.calcchart.util;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.Cell;

import org.apache.poi.ss.usermodel.DataFormatter;

/** A cell's value as text, in the number format given, for sharing or a chart's labels. */
public class ChartTextExporter {

	private CVBook book;
	private Cell cell;
	private short formatIndex;

	public void init(CVBook book, CVSheet sheet, Cell cell, short formatIndex) {
		this.book = book;
		this.cell = cell;
		this.formatIndex = formatIndex;
	}

	/** The text, or null for an empty cell. */
	public String getText() {
		if (cell == null || cell.getValue() == null)
			return null;
		// Numbers go through POI's DataFormatter with the pattern of the book's format at
		// formatIndex. -1 is passed as the format index, so the pattern string decides the text.
		if (cell.getType() == Cell.TYPE_NUMBER)
			return new DataFormatter().formatRawCellContents(cell.getNumericValue(), -1,
					book.getFormat(formatIndex).numberFormat);
		if (cell.getType() == Cell.TYPE_BOOLEAN)
			return cell.getEditText(book);
		// Any other type, such as text, is its value's toString.
		return cell.getValue().toString();
	}
}
