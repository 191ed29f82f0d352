/*
 * Two-pass task that recalculates a list of cell ranges on one sheet, then refreshes the activity
 * through runOnUiThread.
 */
package com.tf.thinkdroid.calc.edit;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.util.ErrorLog;

final class CalcEditorActivity$19 implements Runnable {
	public final void run() {
		if (recalculating) {
			try {
				// A circular reference shows a message and other exceptions are logged; either way
				// the finally block clears the flag and reposts, so the refresh still happens
				// after a failed recalculation.
				activity.getEditorBookView().getBookModel().calculator.recalculateRanges(sheet, values);
			} catch (CircularRefException e) {
				// Show a message when a circular reference is found
				activity.showMessage(activity.getString(R.string.calc_msg_formula_circular_ref), false);
			} catch (Exception e) {
				ErrorLog.error("Formula recalc failed !", e);
			} finally {
				recalculating = false;
				activity.runOnUiThread(this);
			}

		} else {
			activity.refreshAfterRecalc();
		}

	}

	CalcEditorActivity$19(CalcEditorActivity calcEditorActivity, CalcSheet calcSheet, CellRange ranges[]) {
		activity = calcEditorActivity;
		sheet = calcSheet;
		values = ranges;
		recalculating = true;
	}

	final CalcEditorActivity activity;
	final CalcSheet sheet;
	final CellRange values[];
	private boolean recalculating;
}
