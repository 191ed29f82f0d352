/*
 * Static helpers the viewer uses to bound searches, find how far a sheet's content reaches,
 * inspect the selection and cell text, and build a couple of UI pieces. The extent helpers build
 * on each other: getLastUsedColumn starts from getLastColumn and widens the result with merged
 * ranges.
 */
package com.tf.thinkdroid.calc.util;

import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;

/** Questions about a sheet's content that the viewer's actions ask. */
public final class CalcDocUtils {

	private CalcDocUtils() {
	}

	/** The label of what the viewer puts on the clipboard or drags. */
	public static String getClipLabel() {
		return "calc";
	}

	/** The first row that find looks in. */
	public static int getSearchStart(CVSheet sheet) {
		// Find always starts at the top row, whatever the sheet.
		return 0;
	}

	/** The last row that find looks in: the last one holding something. */
	public static int getSearchEnd(CVSheet sheet) {
		// A negative last row is raised to 0, so the search always covers at least row 0.
		return Math.max(0, sheet.getLastRow());
	}

	/** The last column holding a cell in rows 0..lastRow, or -1. */
	public static int getLastColumn(CVSheet sheet, int lastRow) {
		int last = -1;
		// Rows with no row object are skipped; if none exist in 0..lastRow, the result stays -1.
		for (int r = 0; r <= lastRow; r++) {
			CVRow row = sheet.getRow(r);
			if (row != null)
				last = Math.max(last, row.getLastColumn());
		}
		return last;
	}

	/** As getLastColumn, counting merged areas and comments that reach further. */
	public static int getLastUsedColumn(CVSheet sheet, int lastRow) {
		int last = getLastColumn(sheet, lastRow);
		// A merged range counts when its first row is at or above lastRow, even if it ends below
		// it: a merge ending at column 7 raises a result of 5 to 7.
		for (com.tf.spreadsheet.doc.CellRange m : sheet.mergeTable.ranges)
			if (m.firstRow <= lastRow)
				last = Math.max(last, m.lastCol);
		return last;
	}

	/** Whether one cell (or one merged area) is selected. */
	public static boolean isSingleCellSelected(CVSheet sheet) {
		SheetSelection s = sheet.getSelection();
		if (s.getRangeCount() != 1)
			return false;
		com.tf.spreadsheet.doc.CellRange r = s.getRange(0);
		// A selection that exactly matches the merged area starting at its top-left cell also
		// counts; if that cell is not merged, equals compares against null and fails.
		return r.isSingleCell() || r.equals(sheet.getMergedRange(r.firstRow, r.firstCol));
	}

	/** What the cell's edit box shows: its formula, or its value as typed; "" for an empty cell. */
	public static String getCellEditText(CVSheet sheet, int row, int col) {
		com.tf.spreadsheet.doc.Cell cell = sheet.getCell(row, col);
		// A missing cell gives an empty string rather than null.
		return cell == null ? "" : cell.getEditText(sheet.getBook());
	}

	public static String getCellText(CVSheet sheet, int row, int col) {
		return getCellEditText(sheet, row, col);
	}

	/** The view's bounds on the screen. */
	public static android.graphics.Rect getBoundsOnScreen(android.view.View view, android.graphics.Rect reuse,
			android.content.Context context) {
		// A rect passed in is filled and returned, which saves an allocation per call.
		android.graphics.Rect r = reuse != null ? reuse : new android.graphics.Rect();
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// A 200 by 50 view whose top left is on screen at (10, 80) gives (10, 80, 210, 130).
		r.set(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
		return r;
	}

	/** The dialog shown while a long edit runs; the one given is kept when there is one. */
	public static android.app.ProgressDialog createProgressDialog(android.content.Context context,
			android.app.ProgressDialog dialog) {
		if (dialog != null)
			return dialog;
		android.app.ProgressDialog made = new android.app.ProgressDialog(context);
		// Indeterminate and not cancelable, so it stays up until the caller dismisses it.
		made.setIndeterminate(true);
		made.setCancelable(false);
		made.setMessage(context.getString(com.estrong.office.document.editor.global.R.string.calc_msg_processing));
		return made;
	}
}
