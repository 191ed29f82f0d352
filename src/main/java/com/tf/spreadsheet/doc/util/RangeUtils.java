/*
 * One pass widens a copy of the first range by the bounds of every range, the first one included,
 * which changes nothing.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;

/** Bounds of several ranges. */
public final class RangeUtils {

	private RangeUtils() {
	}

	/** The smallest range that holds all the ranges. */
	public static CellRange getBounds(RangeRef[] ranges) {
		// An empty array throws ArrayIndexOutOfBoundsException here.
		CellRange bounds = ranges[0].copy();
		for (CellRange r : ranges)
			bounds.set(Math.min(bounds.firstRow, r.firstRow), Math.min(bounds.firstCol, r.firstCol),
					Math.max(bounds.lastRow, r.lastRow), Math.max(bounds.lastCol, r.lastCol));
		return bounds;
	}
}
