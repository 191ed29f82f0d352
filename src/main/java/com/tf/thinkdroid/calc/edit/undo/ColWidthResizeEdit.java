/*
 * A GeneralCEdit named ColumnWidth whose ranges span every row, so the snapshot takes in the
 * column info of the chosen columns.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcViewerActivity;

/** A change of the width (or hidden flag) of whole columns. */
public class ColWidthResizeEdit extends GeneralCEdit {

	public ColWidthResizeEdit(CalcViewerActivity activity, CalcSheet sheet, SheetSelection selection, int firstCol, int lastCol) {
		super(activity, "ColumnWidth", sheet, new CellRange(0, firstCol, CalcSheet.MAX_ROW, lastCol));
	}

	public ColWidthResizeEdit(CalcViewerActivity activity, CalcSheet sheet, SheetSelection selection) {
		super(activity, "ColumnWidth", sheet, wholeColumns(selection));
	}

	/**
	 * Each selected range keeps its columns and grows to rows 0 to MAX_ROW: a range over rows 2 to
	 * 6 and columns 1 to 3 becomes rows 0 to MAX_ROW, columns 1 to 3.
	 */
	static CellRange[] wholeColumns(SheetSelection selection) {
		CellRange[] ranges = selection.getRanges();
		CellRange[] cols = new CellRange[ranges.length];
		for (int i = 0; i < ranges.length; i++)
			cols[i] = new CellRange(0, ranges[i].firstCol, CalcSheet.MAX_ROW, ranges[i].lastCol);
		return cols;
	}
}
