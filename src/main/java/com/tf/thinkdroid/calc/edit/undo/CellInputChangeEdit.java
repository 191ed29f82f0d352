/*
 * Chooses which cells a GeneralCEdit for input covers: a batch or array input takes the whole
 * range, or every range of the selection, while a single input takes only the one cell at row,
 * col.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * A change of what cells hold: the active cell (row, col) or, for a batch input, every cell of
 * the range or selection.
 */
public class CellInputChangeEdit extends GeneralCEdit {

	public CellInputChangeEdit(CalcViewerActivity activity, CalcSheet sheet, int row, int col, CellRange range,
			boolean isBatch, boolean isArray) {
		// With isBatch and isArray both false, the range argument plays no part.
		super(activity, "Input", sheet, isBatch || isArray ? range : new CellRange(row, col));
	}

	public CellInputChangeEdit(CalcViewerActivity activity, CalcSheet sheet, int row, int col, SheetSelection selection,
			boolean isBatch, boolean isArray) {
		super(activity, "Input", sheet, isBatch || isArray ? selection.getRanges() : new CellRange[] { new CellRange(row, col) });
	}
}
