/*
 * Like the other submenu actions, it only passes the factory's four controls to the base class for
 * its enabled state. It builds on TitledEditorAction, which also takes a title resource id, and
 * running it does nothing.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.TitledEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The number format menu: it only opens the submenu of the categories, enabled as the cell menu is. */
public final class NumberFormatMenuAction extends TitledEditorAction {

	public NumberFormatMenuAction(TFActivity activity, int actionId, int titleResId, ControlFactory controlFactory) {
		super(activity, actionId, titleResId, new CalcControl[] { controlFactory.getControl(10),
				controlFactory.getControl(7), controlFactory.getControl(16), controlFactory.getControl(37) });
	}

	/**
	 * No cell or format changes when this item is chosen.
	 */
	@Override
	protected void doIt(ActionExtras extras) {
	}
}
