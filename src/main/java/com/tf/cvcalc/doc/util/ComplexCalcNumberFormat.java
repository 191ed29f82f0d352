/*
 * evaluate goes through every range of the active sheet's selection and folds each cell's format
 * index into one value with merge. The result lands in formatIndex: a shared index, or -1 when the
 * cells differ or nothing was checked.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;

/** The cell format that every cell of the active sheet's selection has, by its index in the book. */
public class ComplexCalcNumberFormat {

	private final CVBook book;
	/** The format index shared by the selection's cells, or -1 when they differ. */
	public short formatIndex = -1;

	public ComplexCalcNumberFormat(CVBook book) {
		this.book = book;
	}

	/** Finds the format index the selected cells share (cells not yet made have format 0). */
	public void evaluate() {
		CVSheet sheet = book.getActiveSheet();
		int shared = -1;
		for (CellRange r : sheet.getSelection().getRanges()) {
			CellRange used = sheet.clipToUsed(r);
			// Part of the range lies outside the used cells, and those cells count as format 0.
			if (!used.contains(r))
				shared = merge(shared, 0);
			for (int row = used.firstRow; row <= used.lastRow; row++)
				for (int col = used.firstCol; col <= used.lastCol; col++) {
					Cell cell = sheet.getCell(row, col);
					// A missing cell counts as format 0, the same as a stored cell with index 0.
					shared = merge(shared, cell == null ? 0 : cell.formatIndex);
				}
		}
		// -1 (nothing seen) and -2 (differing) both end as -1.
		formatIndex = (short) (shared < 0 ? -1 : shared);
	}

	private static int merge(int shared, int index) {
		// -1 takes the first index; a differing index gives -2, which then stays, since no index
		// equals -2. Example: 3, 3, 0 gives 3, then 3, then -2.
		return shared == -1 || shared == index ? index : -2;
	}
}
