/*
 * Pairs a sheet with the cell range an autofilter works on. Both are fixed when the object is
 * made.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

/** The cells an autofilter works on: the range below its header row, on its sheet. */
public class FilterTarget {

	private final CVSheet sheet;
	private final CellRange range;

	public FilterTarget(CVSheet sheet, CellRange range) {
		this.sheet = sheet;
		this.range = range;
	}

	public CVSheet getSheet() {
		return sheet;
	}

	public CellRange getRange() {
		return range;
	}
}
