/*
 * Two-pass task that recalculates the formulas depending on a selection, then clears the clipboard
 * on the UI thread; unlike the other recalc tasks, its second pass does not call
 * refreshAfterRecalc.
 */
package com.tf.thinkdroid.calc.edit;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.Selection;
import com.tf.thinkdroid.calc.util.ErrorLog;

final class CalcEditorActivity$21 implements Runnable {
	public final void run() {
		if (recalculating) {
			try {
				activity.getEditorBookView().getBookModel().calculator.recalculateDependents(sheet);
			} catch (CircularRefException e) {
				// Show a message when a circular reference is found
				activity.showMessage(activity.getString(R.string.calc_msg_formula_circular_ref), false);
			} catch (Exception e) {
				ErrorLog.error("Formula recalc failed !", e);
			}
			// Reached after the recalculation or a caught exception; the flag is cleared and the
			// task reposts itself for the clipboard step.
			recalculating = false;
			activity.runOnUiThread(this);
		} else {
			activity.clearClipboard();
		}
	}

	CalcEditorActivity$21(CalcEditorActivity calcEditorActivity, Selection selection) {
		activity = calcEditorActivity;
		sheet = selection;
		recalculating = true;
	}

	final CalcEditorActivity activity;
	final Selection sheet;
	private boolean recalculating;
}
