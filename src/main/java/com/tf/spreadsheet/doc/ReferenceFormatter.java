/*
 * Static helper that renders a range as formula text through POI's CellReference, and writes a
 * sheet name first when the range is a SheetCellRange.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVBook;

import org.apache.poi.ss.util.CellReference;

/** Writes ranges as formulas refer to them. */
public final class ReferenceFormatter {

	private ReferenceFormatter() {
	}

	/**
	 * The range in A1 style ($ on both parts when it is absolute), after its sheet's name when it
	 * names one through the book's reference table; r1c1 style and the base cell (row, col) are
	 * for relative R1C1 references, which the book does not write.
	 */
	public static String format(CVBook book, CellRange range, boolean r1c1, int row, int col) {
		StringBuilder out = new StringBuilder();
		if (range instanceof SheetCellRange) {
			// The reference index selects a first/last sheet pair, and only the first sheet's name
			// is written.
			int[] sheets = book.sheetRefs.sheetRanges.get(((SheetCellRange) range).refIndex);
			String name = book.getSheet(sheets[0]).getName();
			// A name that starts with a letter or underscore and holds only letters, digits,
			// underscores and dots is written bare; any other name is quoted with its inner quotes
			// doubled, so "Sales 2" becomes 'Sales 2'! and "it's" becomes 'it''s'!.
			out.append(name.matches("[A-Za-z_][A-Za-z0-9_.]*") ? name : "'" + name.replace("'", "''") + "'").append('!');
		}
		// The absolute flag sets the $ on both the row and the column together.
		out.append(new CellReference(range.firstRow, range.firstCol, range.absolute, range.absolute).formatAsString());
		if (!range.isSingleCell())
			out.append(':').append(new CellReference(range.lastRow, range.lastCol, range.absolute, range.absolute).formatAsString());
		return out.toString();
	}
}
