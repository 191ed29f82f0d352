/*
 * Sets the activity's edit text to the empty string, touching only the text field and not the
 * sheet.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Empties the edit box; the cell keeps its content until the input is committed. */
public final class ClearEditBoxAction extends BaseEditorAction {

	public ClearEditBoxAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		getEditorActivity().getEditText().setText("");
	}
}
