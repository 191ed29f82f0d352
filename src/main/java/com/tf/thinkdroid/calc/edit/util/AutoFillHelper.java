/*
 * One static check, read off the sheet's current selection, decides whether autofill may start;
 * there is no state.
 */
package com.tf.thinkdroid.calc.edit.util;

import com.tf.calc.doc.CalcSheet;

/** When the selection of a sheet can fill a series: one range, the whole of it on the sheet. */
public final class AutoFillHelper {

	private AutoFillHelper() {
	}

	public static boolean canAutoFill(CalcSheet sheet) {
		// Both tests read the same selection object, so a selection of several ranges, or one
		// covering the whole sheet, gives false.
		return !sheet.getSelection().isMultiRange() && !sheet.getSelection().isWholeSheet(sheet);
	}
}
