/*
 * Two static switches map BIFF text box alignments onto CellFormat codes; any value not listed, 1
 * among them, falls back to left or top.
 */
package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.format.CellFormat;

/** BIFF's text box alignments (TXO: 1 left/top, 2 centre, 3 right/bottom, 4 justify, 7 distributed) in CellFormat's codes. */
public final class BiffFilterUtil {

	public BiffFilterUtil(boolean xlsx) {
	}

	public static int convertHorizontalAlignment(int alignment) {
		switch (alignment) {
		case 2: return CellFormat.ALIGN_CENTER;
		case 3: return CellFormat.ALIGN_RIGHT;
		// Justify and distributed are passed on as bare numbers, not as named CellFormat
		// constants.
		case 4: return 5;
		case 7: return 7;
		default: return CellFormat.ALIGN_LEFT;
		}
	}

	public static int convertVerticalAlignment(int alignment) {
		switch (alignment) {
		case 2: return CellFormat.VALIGN_CENTER;
		case 3: return CellFormat.VALIGN_BOTTOM;
		// Here 4 becomes 3 and 7 becomes 4.
		case 4: return 3;
		case 7: return 4;
		default: return CellFormat.VALIGN_TOP;
		}
	}
}
