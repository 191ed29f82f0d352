/*
 * Two helpers write a new selection back to a CVSheet. The selection object is changed first and
 * then set on the sheet again, so the sheet takes the change. Only updateSelection also asks the
 * book view to show the new selection; selectRange leaves that to its caller.
 */
package com.tf.thinkdroid.calc.edit.util;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.view.BookView;

/** Selections that the editor's actions set on a sheet and show. */
public final class SelectionUtils {

	private SelectionUtils() {
	}

	/** Makes the range the sheet's selection, its top-left cell active. */
	public static void selectRange(CVSheet sheet, SheetSelection selection, CellRange range) {
		selection.select(range);
		sheet.setSelection(selection);
	}

	/** Makes the ranges the sheet's selection and shows it. */
	public static void updateSelection(BookView bookView, CVSheet sheet, CellRange[] ranges) {
		SheetSelection selection = sheet.getSelection();
		selection.setRanges(ranges);
		sheet.setSelection(selection);
		bookView.refreshSelection();
	}
}
