/*
 * Applies a fixed year-month-day code. The extras and the parent's decimal, separator and negative
 * fields play no part.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The Date format. */
public final class NumberFormatDateAction extends NumberFormatAction {

	public NumberFormatDateAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected String getFormatCode(ActionExtras extras) {
		return "yyyy-mm-dd";
	}
}
