/*
 * Toggles find mode by passing the opposite of the controller's current canHandleFind state to
 * onSelectionChanged, so each run flips it.
 */
package com.tf.thinkdroid.calc.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcMenuController;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class FindToggleAction extends CalcAction {

	public FindToggleAction(TFActivity activity, int resourceID) {
		// Registers under the fixed calc_menu_find id.
		super(activity, R.id.calc_menu_find);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcMenuController ec = getCalcActivity().getEventController();
		ec.onSelectionChanged(!ec.canHandleFind());
	}
}
