/*
 * Works out, from a pane's scroll state, where the active cell (or the merged area that holds it)
 * lies on screen, so that the in-cell editor can be placed over it. The cell's sheet position is
 * first taken from the column and row edges. It is then shifted by one pane's scroll per axis,
 * chosen by the flags, and finally by the header sizes.
 */
package com.tf.thinkdroid.calc.edit.util;

import android.graphics.Rect;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.view.CalcSheetView;

/** Where the in-cell editor goes: the active cell (its merged area) on the panes. */
public final class CellBoundsUtils {

	private CellBoundsUtils() {
	}

	/**
	 * The active cell's rectangle as the panes show it. Flag 1 marks a column in the scrolled
	 * (right) pane and flag 2 a row in the scrolled (bottom) pane: for those the pane's scroll is
	 * left out, as the caller adds it; 3 without frozen panes gives the cell as the sheet shows it.
	 * It is given in the book view's coordinates, the headers' room included.
	 */
	public static Rect getCellBounds(CalcSheetView state, int flags) {
		CVSheet sheet = state.sheet;
		SheetSelection selection = sheet.getSelection();
		int row = selection.getActiveRow(), col = selection.getActiveCol();
		CellRange merged = sheet.getMergedRange(row, col);
		// A cell that is outside any merge is treated as a one-cell range, so the code below
		// handles both cases alike.
		CellRange cell = merged != null ? merged : new CellRange(row, col, row, col);
		int left = state.columnLeft(cell.firstCol, false), top = state.rowTop(cell.firstRow, false);
		// The right and bottom edges are the left and top of the next column and row, so the width
		// and height take in every column and row of a merge.
		Rect r = new Rect(left, top, state.columnLeft(cell.lastCol + 1, false), state.rowTop(cell.lastRow + 1, false));
		// Flag 3 on a sheet without frozen panes uses only the scrolled pane's offsets. Any other
		// case picks, for each axis, either the flagged rule or the fixed pane's offset.
		if (flags == 3 && !state.hasFreezePanes()) {
			r.offset(-state.scrollX[1], -state.scrollY[1]);
		} else {
			r.offset((flags & 1) != 0 ? -2 * state.scrollX[1] : -state.scrollX[0],
					(flags & 2) != 0 ? -2 * state.scrollY[1] : -state.scrollY[0]);
		}
		// the editor lies over the book view, whose cells begin below the column header and beside the row header
		r.offset(sheet.isRightToLeft() ? 0 : state.bookView.getRowHeaderWidth(), state.bookView.getColHeaderHeight());
		return r;
	}
}
