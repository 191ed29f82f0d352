/*
 * A plain ordered list of CellRange; the one-argument constructor starts the list with that range.
 */
package com.tf.spreadsheet.doc;

import java.util.ArrayList;

/** Ranges of cells on one sheet, in order. */
public class CellRanges extends ArrayList<CellRange> {

	public CellRanges() {
	}

	public CellRanges(CellRange range) {
		add(range);
	}
}
