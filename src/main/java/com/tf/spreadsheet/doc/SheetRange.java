/*
 * Ties a copy of a range's bounds to a sheet index; CellRange.toSheetRange makes one for the
 * active sheet.
 */
package com.tf.spreadsheet.doc;

/** A range of cells on a sheet of a book, by the sheet's index. */
public class SheetRange extends CellRange {

	public final int sheetIndex;

	public SheetRange(int sheetIndex, CellRange range) {
		super(range);
		this.sheetIndex = sheetIndex;
	}
}
