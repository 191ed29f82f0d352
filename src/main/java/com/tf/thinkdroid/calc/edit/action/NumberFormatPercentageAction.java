/*
 * Applies a fixed code with two decimals, so 0.125 shows as 12.50%. The extras and the parent's
 * fields are ignored.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The Percentage format: the value times 100 with a percent sign. */
public final class NumberFormatPercentageAction extends NumberFormatAction {

	public NumberFormatPercentageAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected String getFormatCode(ActionExtras extras) {
		return "0.00%";
	}
}
