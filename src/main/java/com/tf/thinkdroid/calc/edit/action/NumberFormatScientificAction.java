/*
 * Applies a fixed code with two decimals and a signed two-digit exponent, so 12345 shows as
 * 1.23E+04. The extras are ignored.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The Scientific format. */
public final class NumberFormatScientificAction extends NumberFormatAction {

	public NumberFormatScientificAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected String getFormatCode(ActionExtras extras) {
		return "0.00E+00";
	}
}
