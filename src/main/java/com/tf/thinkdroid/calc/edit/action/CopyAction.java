/*
 * doIt builds a ClipboardState with the type a subclass gives through getClipboardType and a copy
 * of the selection's ranges, then fires cut or copy on the sheet. toText turns the first range
 * into text for the system clipboard.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardState;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Copies the selected cells: the editor keeps the range for the paste (the "copy" event marks it),
 * and the cells' text, tab separated, goes to the system clipboard.
 */
public class CopyAction extends BaseEditorAction {

	public CopyAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	/** 0 for a copy, 1 for a cut, 2 for a format copy. */
	protected int getClipboardType() {
		return 0;
	}

	@Override
	protected void doIt(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();
		CalcSheet sheet = activity.getBookView2().getSheetDoc();
		// The selection is copied, so later changes to the live selection do not alter the ranges
		// the clipboard state holds.
		CellRange[] ranges = sheet.getSelection().copy().getRanges();
		ClipboardState state = new ClipboardState(getClipboardType(), sheet, ranges);
		// A format copy puts no text on the system clipboard; with several ranges selected, only
		// the first one's text is used.
		if (state.type != 2)
			activity.copyTextToClipboard(toText(sheet, ranges[0]));
		firePropertyChange(sheet, state.type == 1 ? "cut" : "copy", null, state);
	}

	static String toText(CalcSheet sheet, CellRange range) {
		CellRange used = sheet.getUsedRange();
		StringBuilder text = new StringBuilder();
		// Rows and columns stop at the used range, so whole-column selections give no empty lines:
		// A1:B1000 with data up to row 3 gives three lines, each two values joined by a tab.
		for (int r = range.firstRow; r <= Math.min(range.lastRow, used.lastRow); r++) {
			if (r > range.firstRow)
				text.append('\n');
			for (int c = range.firstCol; c <= Math.min(range.lastCol, used.lastCol); c++) {
				if (c > range.firstCol)
					text.append('\t');
				text.append(sheet.getDisplayValue(r, c));
			}
		}
		return text.toString();
	}
}
