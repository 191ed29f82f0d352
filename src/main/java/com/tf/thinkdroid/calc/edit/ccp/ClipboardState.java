/*
 * An immutable record made for each copy or cut. PasteAction reads its type, its source sheet and
 * its first range.
 */
package com.tf.thinkdroid.calc.edit.ccp;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;

/**
 * What the editor's own clipboard holds: cells copied (type 0) or cut (1), or a format copied for
 * the format painter (2), with the sheet and ranges they came from.
 */
public class ClipboardState {

	public final int type;
	private final CalcSheet sheet;
	/**
	 * The array is stored and returned as given, not copied.
	 */
	private final CellRange[] ranges;

	public ClipboardState(int type, CalcSheet sheet, CellRange[] ranges) {
		this.type = type;
		this.sheet = sheet;
		this.ranges = ranges;
	}

	public CalcSheet getSheet() {
		return sheet;
	}

	public CellRange[] getRanges() {
		return ranges;
	}
}
