/*
 * Runs the two activity calls that drop a cell entry in progress. The edit state is cleared before
 * the edit box is refreshed, so that the box shows the stored cell value again.
 */
package com.tf.thinkdroid.calc.edit.util;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

/** Ends the cell input without entering it, the edit box showing the active cell again. */
public final class EditUtil {

	private EditUtil() {
	}

	public static void resetEdit(CalcEditorActivity activity) {
		activity.clearEditState();
		activity.refreshEditText();
	}
}
