/*
 * Defines an editor action whose run does nothing. Its only work is handing the base class the
 * four controls taken from the factory, and the base class derives the action's enabled state from
 * them.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The keyboard menu: it only opens its submenu, enabled as the cell format menu is. */
public final class KeyboardMenuAction extends BaseEditorAction {

	public KeyboardMenuAction(TFActivity activity, int actionId, ControlFactory controlFactory) {
		super(activity, actionId, new CalcControl[] { controlFactory.getControl(10), controlFactory.getControl(7),
				controlFactory.getControl(16), controlFactory.getControl(37) });
	}

	/**
	 * The body is empty, so choosing this item changes no cell, shape or format.
	 */
	@Override
	protected void doIt(ActionExtras extras) {
	}
}
