/*
 * doIt always calls switchEditMode(true) on the editor activity; the action keeps no state of its
 * own.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The menu's switch from viewing to editing (and back) in the editor. */
public final class EditModeAction extends BaseEditorAction {

	public EditModeAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		getEditorActivity().switchEditMode(true);
	}
}
