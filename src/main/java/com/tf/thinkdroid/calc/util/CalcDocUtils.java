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
		return 0;
	}

	/** The last row that find looks in: the last one holding something. */
	public static int getSearchEnd(CVSheet sheet) {
		return Math.max(0, sheet.getLastRow());
	}

	/** The last column holding a cell in rows 0..lastRow, or -1. */
	public static int getLastColumn(CVSheet sheet, int lastRow) {
		int last = -1;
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
		return r.isSingleCell() || r.equals(sheet.getMergedRange(r.firstRow, r.firstCol));
	}
}
