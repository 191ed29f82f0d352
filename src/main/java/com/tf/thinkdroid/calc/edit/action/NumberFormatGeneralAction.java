/*
 * Applies the fixed General code, replacing any earlier number format. The extras and the parent's
 * fields play no part.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The General format: numbers as typed. */
public final class NumberFormatGeneralAction extends NumberFormatAction {

	public NumberFormatGeneralAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected String getFormatCode(ActionExtras extras) {
		return "General";
	}
}
