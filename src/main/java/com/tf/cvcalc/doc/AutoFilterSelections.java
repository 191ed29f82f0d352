/*
 * Rewrites a selection so that each range becomes the runs of consecutive shown rows, with hidden
 * rows cut out and each range's columns kept.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;

/** Selections over a filtered range: only the rows the filter shows are edited. */
public final class AutoFilterSelections {

	private AutoFilterSelections() {
	}

	/**
	 * The selection's ranges split into the runs of rows that are shown, hidden rows left out (the
	 * selection as it is when every row is hidden).
	 */
	public static SheetSelection expand(CalcSheet sheet, SheetSelection selection) {
		java.util.List<CellRange> shown = new java.util.ArrayList<CellRange>();
		for (CellRange r : selection.getRanges()) {
			int start = -1;
			// Scanning one row past lastRow treats that row as hidden, which closes a run still
			// open at the end. Rows 2-6 with row 4 hidden give 2-3 and 5-6.
			for (int row = r.firstRow; row <= r.lastRow + 1; row++) {
				// A row the sheet has no record for counts as shown.
				boolean hidden = row > r.lastRow || sheet.getRow(row) != null && sheet.getRow(row).isHidden();
				if (!hidden && start < 0)
					start = row;
				else if (hidden && start >= 0) {
					shown.add(new CellRange(start, r.firstCol, row - 1, r.lastCol));
					start = -1;
				}
			}
		}
		SheetSelection expanded = selection.copy();
		if (!shown.isEmpty())
			expanded.setRanges(shown.toArray(new CellRange[0]));
		return expanded;
	}
}
