/*
 * Builds a number format code from three fields: decimal places, the thousands separator and a
 * negative-style index. It then applies that code to the selection through the base class. A field
 * changes only when its extra holds a value of the right type, so it keeps its last value between
 * runs. The applied code and the spinner previews both come from getNegativeNumberFormats, so they
 * stay in step.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.util.CalcEditUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.SpinnerListAdapter;

import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * Gives the selected cells a number format: this class the Number format (decimal places, the
 * thousands separator and how negatives show, as the format menu chose them), its subclasses the
 * other categories. One undo step.
 */
public class NumberFormatAction extends BaseEditorAction {

	public int decimalPlaces = 2;
	public boolean useThousandSeparator;
	protected int negativeNumberIndex;

	public NumberFormatAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	/** Reads the format menu's choices from the extras and gives the code to apply. */
	protected String getFormatCode(ActionExtras extras) {
		if (extras != null) {
			if (extras.get("decimalPlace") instanceof Integer)
				decimalPlaces = (Integer) extras.get("decimalPlace");
			if (extras.get("1000Separator") instanceof Boolean)
				useThousandSeparator = (Boolean) extras.get("1000Separator");
			if (extras.get("negativeNumberIndex") instanceof Integer)
				negativeNumberIndex = (Integer) extras.get("negativeNumberIndex");
		}
		String[] codes = getNegativeNumberFormats();
		// The index is clamped to the array, so -1 picks the first code and 9 picks the fourth.
		return codes[Math.max(0, Math.min(negativeNumberIndex, codes.length - 1))];
	}

	protected String getPositiveFormat() {
		// Only a leading 0 of the pattern is replaced: with the separator on, a pattern starting
		// "0" starts "#,##0" instead.
		return CalcEditUtils.getDecimalPattern(decimalPlaces).replaceFirst("^0", useThousandSeparator ? "#,##0" : "0");
	}

	/** The codes that the format menu offers, to find the choice that a cell's code is. */
	public String[] getFormatCodes() {
		return getNegativeNumberFormats();
	}

	/** The codes the negative-number choices stand for: minus, red, in brackets, red in brackets. */
	public String[] getNegativeNumberFormats() {
		String p = getPositiveFormat();
		// Every code after the first adds a second section for negatives. The _) pads positives by
		// a bracket's width so they line up.
		return new String[] { p, p + ";[Red]" + p, p + "_);(" + p + ")", p + "_);[Red](" + p + ")" };
	}

	/** Fills the negative-number spinner with -1234.10 as each choice shows it. */
	public void fillNegativeNumberAdapter(SpinnerListAdapter adapter) {
		DataFormatter formatter = new DataFormatter();
		adapter.clear();
		for (String code : getNegativeNumberFormats())
			adapter.add(formatter.formatRawCellContents(-1234.1, -1, code));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void doIt(ActionExtras extras) {
		// Subclasses override only getFormatCode, so every category reaches the cells through this
		// one call.
		String code = getFormatCode(extras);
		changeSelectionFormat("NumberFormat", format -> format.numberFormat = code);
	}
}
