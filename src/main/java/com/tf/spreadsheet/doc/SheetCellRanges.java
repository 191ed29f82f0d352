/*
 * Pairs a sheet id with its ranges; both fields are final, but the CellRanges list is stored as
 * given and stays mutable.
 */
package com.tf.spreadsheet.doc;

/** Ranges of cells with the sheet (by its id) they lie on, as a change event names them. */
public class SheetCellRanges {

	public final int sheetId;
	public final CellRanges ranges;

	public SheetCellRanges(int sheetId, CellRanges ranges) {
		this.sheetId = sheetId;
		this.ranges = ranges;
	}
}
