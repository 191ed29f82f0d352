/*
 * getFormatCode first takes a symbolIndex from the extras and then defers to NumberFormatAction;
 * getPositiveFormat puts the chosen symbol, in double quotes, in front of the base positive
 * format.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.util.CalcEditUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The Currency format: a symbol before the number, with the decimal places chosen. */
public final class CurrencyFormatAction extends NumberFormatAction {

	public int symbolIndex;

	public CurrencyFormatAction(TFActivity activity, int actionId) {
		super(activity, actionId);
		useThousandSeparator = true;
	}

	@Override
	protected String getFormatCode(ActionExtras extras) {
		if (extras != null && extras.get("symbolIndex") instanceof Integer)
			symbolIndex = (Integer) extras.get("symbolIndex");
		return super.getFormatCode(extras);
	}

	@Override
	protected String getPositiveFormat() {
		return "\"" + CalcEditUtils.getCurrencySymbols().get(symbolIndex) + "\"" + super.getPositiveFormat();
	}
}
