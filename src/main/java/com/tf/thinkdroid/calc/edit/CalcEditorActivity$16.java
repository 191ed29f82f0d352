/*
 * Deferred task that scrolls the editor book view to the active cell of the active sheet, with the
 * animate flag set.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.spreadsheet.doc.Selection;

final class CalcEditorActivity$16 implements Runnable {

	CalcEditorActivity$16(CalcEditorActivity calcEditorActivity) {
		activity = calcEditorActivity;
	}

    public final void run() {
		// The selection is read when the task runs, not when it is built.
		Selection sel = activity.bookView.getActiveSheet().getSelection();
        activity.getEditorBookView().showCell(sel.getActiveRow(), sel.getActiveColumn(), true);
    }

    final CalcEditorActivity activity;
}
