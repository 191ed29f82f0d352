/*
 * Shows a toast by the edit box with the "name" and "desc" values found in the action extras.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Shows the name and description of the function picked in the function list by the formula bar. */
public final class HandleFunctionInfoAction extends BaseEditorAction {

	public HandleFunctionInfoAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		Object name = extras.get("name");
		Object desc = extras.get("desc");
		// With no name, no toast appears. With no description, the name is shown alone. With both,
		// the name and the description go on two lines.
		if (name != null)
			getEditorActivity().showToastAtEditText(desc == null ? name.toString() : name + "\n" + desc);
	}
}
