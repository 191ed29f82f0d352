/*
 * Holds one insertion or deletion of cells as three final fields, set once by the constructor.
 */
package com.tf.calc.doc;

import com.tf.spreadsheet.doc.CellRange;

/** Cells inserted or deleted on a sheet: the range, the kind of edit (as the recalculation op) and how many lines. */
public class SheetChange {

	public final CellRange range;
	public final int type;
	public final int count;

	public SheetChange(CellRange range, int type, int count) {
		this.range = range;
		this.type = type;
		this.count = count;
	}
}
