/*
 * A GeneralCEdit named RowHeight whose ranges span every column, so the snapshot takes in the row
 * info of the chosen rows.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcViewerActivity;

/** A change of the height (or hidden flag) of whole rows. */
public class RowHeightResizeEdit extends GeneralCEdit {

	public RowHeightResizeEdit(CalcViewerActivity activity, CalcSheet sheet, SheetSelection selection, int firstRow, int lastRow) {
		super(activity, "RowHeight", sheet, new CellRange(firstRow, 0, lastRow, CalcSheet.MAX_COL));
	}

	public RowHeightResizeEdit(CalcViewerActivity activity, CalcSheet sheet, SheetSelection selection) {
		super(activity, "RowHeight", sheet, wholeRows(selection));
	}

	/**
	 * Each selected range keeps its rows and grows to columns 0 to MAX_COL: a range over rows 2 to
	 * 6 and columns 1 to 3 becomes rows 2 to 6, columns 0 to MAX_COL.
	 */
	static CellRange[] wholeRows(SheetSelection selection) {
		CellRange[] ranges = selection.getRanges();
		CellRange[] rows = new CellRange[ranges.length];
		for (int i = 0; i < ranges.length; i++)
			rows[i] = new CellRange(ranges[i].firstRow, 0, ranges[i].lastRow, CalcSheet.MAX_COL);
		return rows;
	}
}
