/*
 * Flips the right-to-left flag of the sheet the book view shows, then fires an activeSheet change
 * on the book so listeners lay the sheet out again, and refreshes the selection and the editor.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Lays the active sheet out right to left (columns from the right edge), or back; the sheet is
 * shown again and the menu's title follows.
 */
public final class ArabicModeAction extends BaseEditorAction {

	public ArabicModeAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();
		CVSheet sheet = activity.getBookView2().getSheetDoc();
		// A plain toggle: running the action twice restores the original direction.
		sheet.setRightToLeft(!sheet.isRightToLeft());
		firePropertyChange(activity.getBook(), "activeSheet", null, sheet);
		activity.refreshSelection();
		refreshEditor();
	}
}
