/*
 * Answers questions about a sheet's cells before they are merged or changed: whether ranges touch
 * merged cells, whether they hold values beyond their top-left cells, and whether an edit would
 * cut an array formula. The apply overloads pass the selection straight to the formatter. Every
 * check except canModify reads the sheet given at construction; canModify takes its sheet as an
 * argument.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.util.CellFormatter;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;

/** The cells of a sheet as a merge sees them: merged ranges, values, and the edit's application. */
public class CellData {

	private final CalcSheet sheet;

	public CellData(CalcSheet sheet) {
		this.sheet = sheet;
	}

	/** Whether some range meets merged cells. */
	public boolean hasMergedCells(CellRange[] ranges) {
		for (CellRange r : ranges)
			if (sheet.mergeTable.findIntersecting(r) != null)
				return true;
		return false;
	}

	/** Whether some range holds values in more than its top-left cell, which a merge would drop. */
	public boolean hasMultipleValues(CellRange[] ranges) {
		// Each range is first clipped to the sheet's used cells, so a range over whole rows or
		// columns scans only cells that can hold values; an empty array of ranges gives false.
		for (CellRange r : ranges) {
			CellRange used = sheet.clipToUsed(r);
			for (int row = used.firstRow; row <= Math.min(used.lastRow, sheet.getLastRow()); row++)
				for (int col = used.firstCol; col <= used.lastCol; col++) {
					Cell cell = sheet.getCell(row, col);
					// The corner that is skipped belongs to the unclipped range, so a value there
					// never counts; any other non-null value returns true at once.
					if ((row != r.firstRow || col != r.firstCol) && cell != null && cell.getValue() != null)
						return true;
				}
		}
		return false;
	}

	/** Whether the selection may change: the sheet keeps no array formulas that it could cut. */
	public static boolean canModify(CalcSheet sheet, SheetSelection selection) {
		// An array formula that lies partly in a range is counted as intersecting but not as
		// contained: one over A1:B2 against a selection of A1:A5 gives 1 and 0, so the selection
		// may not change.
		for (CellRange r : selection.getRanges())
			if (sheet.getArrayFormulas().getIntersecting(r).items.size() != sheet.getArrayFormulas().getContained(r).items.size())
				return false;
		return true;
	}

	public void apply(SheetSelection selection, CellFormatter formatter) {
		formatter.apply(selection);
	}

	/** Applies the formatter; the flag asks to keep the selection, which the formatter does not change. */
	public void apply(SheetSelection selection, CellFormatter formatter, boolean keepSelection) {
		formatter.apply(selection);
	}
}
