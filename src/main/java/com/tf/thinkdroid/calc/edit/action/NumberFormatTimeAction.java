/*
 * Applies a fixed code without AM/PM, showing hours, minutes and seconds, so 0.5 shows as
 * 12:00:00. The extras are ignored.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The Time format. */
public final class NumberFormatTimeAction extends NumberFormatAction {

	public NumberFormatTimeAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected String getFormatCode(ActionExtras extras) {
		return "h:mm:ss";
	}
}
