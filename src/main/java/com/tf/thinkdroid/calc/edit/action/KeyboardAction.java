/*
 * Binds the keyboard action id to three controls from the factory, 7, 28 and 16. Its doIt is
 * empty, so running the action changes no document or view state.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class KeyboardAction extends BaseEditorAction {

	public KeyboardAction(TFActivity activity, int titleResId, ControlFactory factory) {
		super(activity, R.id.calc_act_keyboard, new CalcControl [] {factory.getControl(7),
			factory.getControl(28), factory.getControl(16)});
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		// Nothing to do.
	}
}
