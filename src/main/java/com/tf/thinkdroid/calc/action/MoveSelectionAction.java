/*
 * Moves a spreadsheet's single-cell selection one step for a directional pad key code. doIt reads
 * the key code from the action extras and resolves the start row or column, taking the edge of a
 * merged block on the side of travel. It then skips hidden rows or columns within the sheet's
 * limits, selects the target cell (or the whole merged block holding it), and scrolls to it. When
 * a selection was made, one property-change event goes to the calc activity. move wraps a key code
 * in extras and runs the same path.
 */
package com.tf.thinkdroid.calc.action;

import android.view.KeyEvent;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class MoveSelectionAction extends CalcAction {

	/**
	 * Reused as the lookup key for mergeTable.findIntersecting; each arrow case overwrites its
	 * bounds before the lookup.
	 */
	private CellRange probeRange = new CellRange();

	public MoveSelectionAction(TFActivity caller, int actionId) {
		// Registers under the calc_act_move_selection id.
		super(caller, R.id.calc_act_move_selection);
	}

    /**
     * Each arrow case re-reads the active sheet and selection, and only a case that actually
     * selects a cell sets changed; other key codes do nothing.
     */
    @Override
	protected final void doIt(ActionExtras extra) {

		boolean changed = false;

		if (extra != null) {

		    // The extras must carry the key code as an Integer under moveKeyCode, which is the key
		    // move stores it under.
		    int keyCode = (Integer)extra.get("moveKeyCode");
    		BookView book = this.getCalcActivity().getBookView();
			SheetSelection sel;
    		CellRange tmp;
    		CVSheet sheet;
    		int index;
    		int start;

    		switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:  // 21

				sheet = book.getActiveSheet();
				sel = sheet.getSelection();
				// Callers pass the active row and then the active column; with false, false this
				// yields the active column, or the first column of a merged block holding the
				// active cell.
				start = resolveTargetCell(sheet, sel.getActiveRow(), sel.getActiveColumn(), false, false);
				index = start;

                // The probe is the single cell in the active row at the start column; if it meets
                // a merged block, stepping begins from that block's first column so the move
                // leaves the block.
                probeRange.set(sel.getActiveRow(), index, sel.getActiveRow(), index);
                tmp = sheet.mergeTable.findIntersecting(probeRange);

                if (tmp != null && tmp.firstCol >= 0) {
                    index = tmp.firstCol;    // left most cell of the range
                }

                // Pre-decrements past hidden columns: start 5 with columns 4 and 3 hidden ends at
                // 2. Reaching 0 stops there without checking whether column 0 is hidden.
                do {
                    if (--index <= 0) {
                        index = 0;
                        break;
                    }
                } while (sheet.isColumnHidden(index));

				// The selection changes only when isValidMove returns false, and it returns true
				// only when a merged range found for the start contains the target.
				if (!isValidMove(sheet, sel.getActiveRow(), start, sel.getActiveRow(), index)) {
					setSelection(sheet, sel, new CellRange(sel.getActiveRow(), index, sel.getActiveRow(), index));
					changed = true;
				}
                break;

            case KeyEvent.KEYCODE_DPAD_UP:    // 19

				sheet = book.getActiveSheet();
				sel = sheet.getSelection();
                start = resolveTargetCell(sheet, sel.getActiveRow(), sel.getActiveColumn(), true, false);
                index = start;

                // Up and down probe the whole column span of the active range on the start row,
                // not just the active cell.
                probeRange.set(index, sel.getActiveRange().firstCol, index, sel.getActiveRange().lastCol);
                tmp = sheet.mergeTable.findIntersecting(probeRange);

                if (tmp != null && tmp.firstRow >= 0) {
                    index = tmp.firstRow;     // top most cell of the range
                }

                do {
                    if (--index <= 0) {
                        index = 0;
                        break;
                    }
                } while (sheet.isRowHidden(index));

				if (!isValidMove(sheet, start, sel.getActiveColumn(), index, sel.getActiveColumn())) {
					setSelection(sheet, sel, new CellRange(index, sel.getActiveColumn(), index, sel.getActiveColumn()));
					changed = true;
				}
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:   // 22

				sheet = book.getActiveSheet();
				sel = sheet.getSelection();
				start = resolveTargetCell(sheet, sel.getActiveRow(), sel.getActiveColumn(), false, true);
				index = start;

                // The start is the active column, or the last column of a merged block holding it;
                // the walk is bounded by the sheet's maximum column.
                final int bound = sheet.getLimits().getMaxColumn();
                boolean found = false;

                // Steps right past hidden columns; if the start is already at the maximum, or
                // every later column is hidden, index ends at that maximum.
                while (index < bound && !found) {
                    index++;
                    if (!sheet.isColumnHidden(index))
                        found = true;
                }

				if (!isValidMove(sheet, sel.getActiveRow(), start, sel.getActiveRow(), index)) {
					setSelection(sheet, sel, new CellRange(sel.getActiveRow(), index, sel.getActiveRow(), index));
					changed = true;
				}
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:   // 20

				sheet = book.getActiveSheet();
				sel = sheet.getSelection();
                start = resolveTargetCell(sheet, sel.getActiveRow(), sel.getActiveColumn(), true, true);
                index = start;

                probeRange.set(index, sel.getActiveRange().firstCol, index, sel.getActiveRange().lastCol);
                tmp = sheet.mergeTable.findIntersecting(probeRange);

                if (tmp != null && tmp.firstRow >= 0) {
                    // Moving down continues from the merged block's last row so the step leaves
                    // the block.
                    index = tmp.lastRow;    // bottom most cell of the range
                }
                int limit = sheet.getLimits().getMaxRow();
                // Pre-increments past hidden rows and clamps to the sheet's maximum row: from row
                // 8 with row 9 hidden the target is 10.
                do {
                    if (++index >= limit) {
                        index = limit;
                        break;
                    }
                } while (sheet.isRowHidden(index));

                // Down only checks that the target differs from the start, so when the start is
                // already the maximum row nothing is selected.
                if(index != start)  {
                	setSelection(sheet, sel, new CellRange(index, sel.getActiveColumn(), index, sel.getActiveColumn()));
                	changed = true;
                }
                break;

            default:
                break;
            }

            // At most one event is raised per call, and only when a selection was made.
            if (changed) {
                CVMutableEvent e = CVMutableEvent.create(this.getCalcActivity(), 
                    "selction", null, null);
                this.getCalcActivity().propertyChange(e);
            }
        }

    }

    /**
     * Selects the merged block containing the target cell if there is one, otherwise the target
     * cell itself, then scrolls the book view to the target's first row and column.
     */
    private void setSelection(CVSheet sheet, SheetSelection sel, CellRange range) {
    	int col = range.firstRow;
    	int row = range.firstCol;
        if (sheet.getMergedRange(col, row) != null) {
            CellRange cr = sheet.getMergedRange(col, row);
            sel.select(cr);
        } else {
        	sel.select(range);
        }
        this.getCalcActivity().getBookView().scrollIntoView(range.firstRow, range.firstCol, true);
    }

    /**
     * Returns false when no merged range is found for the first cell or it does not contain the
     * second; otherwise true, unless the checks below find both cells on one line at index 0 or at
     * the sheet maximum.
     */
    private static boolean isValidMove(CVSheet sheet, int col1, int row1, int col2, int row2) {
        CellRange merged = sheet.mergeTable.getMergedRange(row1, col1);
        if (merged != null && merged.contains(col2, row2)) {
            int width = sheet.getLimits().getMaxRow();
            if (row1 == row2 && ((col1 == width && col2 == width) || (col1 == 0 && col2 == 0))) return false;
            int height = sheet.getLimits().getMaxColumn();
            if (col1 == col2 && ((row1 == height && row2 == height) || (row1 == 0 && row2 == 0))) return false;
            return true;
        }
        return false;
    }

    /**
     * With a merged block at the given cell it returns the block's last or first row when row_col
     * is true, or its last or first column otherwise, picking the last when dec_inc is true.
     * Without one it returns the second argument when row_col is false and the first when true.
     */
    private static int resolveTargetCell(CVSheet sheet, int col, int row, boolean row_col, boolean dec_inc) {
        if (sheet.getMergedRange(col, row) != null) {
            CellRange cr = sheet.getMergedRange(col, row);
            if (row_col) {
                col = dec_inc ? cr.lastRow : cr.firstRow;
            } else {
                col = dec_inc ? cr.lastCol : cr.firstCol;
            }
        } else {
            if (!row_col) col = row;
        }
        return col;
    }

	/** Moves the selection as the key of that code (19 up, 20 down, 21 left, 22 right) would. */
	public final void move(int keyCode) {
		ActionExtras extras = new ActionExtras();
		extras.put("moveKeyCode", Integer.valueOf(keyCode));
		// Runs doIt synchronously with the key code stored in the extras.
		doIt(extras);
	}
}
