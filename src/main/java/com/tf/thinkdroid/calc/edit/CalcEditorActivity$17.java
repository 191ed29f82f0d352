/*
 * Two-pass task that recalculates formulas for a selection and then refreshes the activity. The
 * first run recalculates, shows a message on a circular reference and logs any other exception,
 * then clears the flag and hands itself to runOnUiThread; the second run only calls
 * refreshAfterRecalc.
 */
package com.tf.thinkdroid.calc.edit;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.Selection;
import com.tf.thinkdroid.calc.util.ErrorLog;

final class CalcEditorActivity$17 implements Runnable {
	public final void run() {
		if (recalculating) {
			try {
				activity.getEditorBookView().getBookModel().calculator.recalculateSelection(selection);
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

	CalcEditorActivity$17(CalcEditorActivity calcEditorActivity, Selection s) {
		activity = calcEditorActivity;
		selection = s;
		recalculating = true;
	}

	final CalcEditorActivity activity;
	final Selection selection;
	/**
	 * True from construction until the first pass ends; it picks which branch run takes.
	 */
	private boolean recalculating;
}
