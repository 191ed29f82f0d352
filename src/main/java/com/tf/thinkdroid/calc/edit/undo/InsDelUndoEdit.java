package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * Cells, rows or columns inserted or deleted (editType as InsDelAction numbers them): shifting
 * moves every cell after them, so the whole sheet's state is kept.
 */
public class InsDelUndoEdit extends GeneralCEdit {

	protected final byte editType;

	public InsDelUndoEdit(CalcViewerActivity activity, CalcSheet sheet, byte editType) {
		super(activity, "InsDel", sheet, new CellRange(0, 0, CalcSheet.MAX_ROW, CalcSheet.MAX_COL));
		this.editType = editType;
		storeBefore();
	}
}
