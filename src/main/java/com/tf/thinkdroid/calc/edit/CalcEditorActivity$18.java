package com.tf.thinkdroid.calc.edit;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.formula.calculation.CalculationArea;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.thinkdroid.calc.util.ErrorLog;

/**
 * Two-pass task that recalculates one rectangular area of a sheet, given by the captured
 * CalculationArea's sheet index and start and end row and column, then refreshes the activity.
 */
final class CalcEditorActivity$18 implements Runnable {
	public final void run() {
		if (recalculating) {
			try {
				activity.getEditorBookView().getBookModel().calculator.recalculateArea(formula.sheetIndex, formula.startRow, formula.startCol, formula.endRow, formula.endCol);
			} catch (CircularRefException e) {
				// Show a message when a circular reference is found
				activity.showMessage(activity.getString(R.string.calc_msg_formula_circular_ref), false);
			} catch (Exception e) {
				ErrorLog.error("Formula recalc failed !", e);
			} finally {
				// Clearing the flag before reposting makes the next run take the refresh branch;
				// runOnUiThread runs the task at once if this pass is already on the UI thread.
				recalculating = false;
				activity.runOnUiThread(this);
			}
		} else {
			activity.refreshAfterRecalc();
		}
	}

	CalcEditorActivity$18(CalcEditorActivity calcEditorActivity, CalculationArea area) {
		activity = calcEditorActivity;
		formula = area;
		recalculating = true;
	}

	final CalcEditorActivity activity;
	final CalculationArea formula;
	private boolean recalculating;
}
