/*
 * Applies a fixed code that shows a whole part and a one-digit fraction, so 1.5 shows as "1 1/2".
 * The extras are ignored.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The Fraction format: the whole part and a fraction of one digit. */
public final class NumberFormatFractionAction extends NumberFormatAction {

	public NumberFormatFractionAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected String getFormatCode(ActionExtras extras) {
		return "# ?/?";
	}
}
