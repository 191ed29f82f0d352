/*
 * Turns a range into the selection of the book's active sheet through the CVBook it holds.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.ChartDataRange;

/** Selects ranges of the book's active sheet for the book view. */
public class PivotHelper {

	private final CVBook book;

	public PivotHelper(CVBook book) {
		this.book = book;
	}

	/** Makes the ranges the active sheet's selection. */
	public void selectRange(ChartDataRange range) {
		// Overwrites the range's sheetIndex before selecting, so the index passed in is ignored.
		range.sheetIndex = book.getActiveSheetIndex();
		book.setSelectedRange(range);
	}
}
