/*
 * Applies the fixed code @. Only the format changes here; the values already in the cells are left
 * as they are.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The Text format: what is typed stays text. */
public final class NumberFormatTextAction extends NumberFormatAction {

	public NumberFormatTextAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected String getFormatCode(ActionExtras extras) {
		return "@";
	}
}
