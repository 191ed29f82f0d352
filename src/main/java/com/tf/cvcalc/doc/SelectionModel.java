/*
 * Pairs a sheet with its ranges, both fixed once built; PlaceholderControl makes one over an
 * autofilter's body rows.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRanges;

/** Cells chosen on a sheet for an operation (the range an autofilter sorts). */
public class SelectionModel {

	private final CVSheet sheet;
	private final CellRanges ranges;

	public SelectionModel(CVSheet sheet, CellRanges ranges) {
		this.sheet = sheet;
		this.ranges = ranges;
	}

	public CVSheet getSheet() {
		return sheet;
	}

	public CellRanges getRanges() {
		return ranges;
	}
}
