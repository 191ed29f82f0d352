/*
 * Applies a fixed code with four sections: positive, negative, zero and text. The extras and the
 * parent's fields are ignored.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The Accounting format: the symbol at the left edge, negatives in brackets, zero as a dash. */
public final class NumberFormatAccountingAction extends NumberFormatAction {

	public NumberFormatAccountingAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected String getFormatCode(ActionExtras extras) {
		// The _( and _) parts pad by a bracket's width, so positive values line up with bracketed
		// negatives.
		return "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)";
	}
}
