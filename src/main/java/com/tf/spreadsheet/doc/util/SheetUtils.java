/*
 * Each helper asks the sheet once and reshapes the answer; the sheet index and the sheet id are
 * the same number.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.cvcalc.doc.CVSheet;

/**
 * Small helpers about sheets: their place in the book and mirrored positions on right-to-left
 * sheets.
 */
public class SheetUtils {

	public static int getSheetIndex(CVSheet sheet) {
		return sheet.getSheetIndex();
	}

	/** The sheet's id as ranges name it: its index in the book. */
	public static int getSheetId(CVSheet sheet) {
		return sheet.getSheetIndex();
	}

	/** The x that mirrors x within left..right, for right-to-left sheets. */
	public static int rtlX(int x, int left, int right) {
		// Between 0 and 100, x 10 becomes 90.
		return left + right - x;
	}

	/** The kind of the sheet's selection: 0 one range, 1 several. */
	public static short selectionType(CVSheet sheet) {
		// Counts above one give 1, so a selection of one range, or none, gives 0.
		return (short) (sheet.getSelection().getRangeCount() > 1 ? 1 : 0);
	}
}
