/*
 * Two-pass task for a structural sheet change. The first run recalculates formulas for the
 * change's range, type and count, reporting a circular reference or logging other errors, then
 * reposts itself through runOnUiThread. The second run brings the sheet's auto filter in line with
 * the change, then refreshes the activity and clears the clipboard.
 */
package com.tf.thinkdroid.calc.edit;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.AutoFilter;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.SheetChange;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.util.ErrorLog;

final class CalcEditorActivity$20 implements Runnable {
	public final void run() {
		if (recalculating) {
			try {
				activity.getEditorBookView().getBookModel().calculator.recalculateForChange(change.range, sheet, change.type, change.count);
			} catch (CircularRefException e) {
				// Show a message when a circular reference is found
				activity.showMessage(activity.getString(R.string.calc_msg_formula_circular_ref), false);
			} catch (Exception e) {
				ErrorLog.error("Formula recalc failed !", e);
			} finally {
				recalculating = false;
				activity.runOnUiThread(this);
			}
		} else {
			AutoFilter afm = sheet.autoFilter;
			if (afm != null) {
				CellRange range = change.range;
				// Type 5 is handled as an inserted range and type 4 as a deleted one; any other
				// type rebuilds the filter over the changed range, and a rebuild failure is only
				// logged.
				if (change.type == 5) {
					afm.applyInsertedRange(new CellRange(range.firstRow, range.firstCol, range.lastRow, range.lastCol));
				} else if (change.type == 4) {
					CellRange oldRange = afm.getRange();

					// A filter with no range is detached through the filter's own sheet.
					if (oldRange == null) {
						afm.getSheet().autoFilter = null;
					} else {
						// Example: a filter whose first row is 3 over columns 1 to 4 and a change
						// covering rows 2 to 5 across those columns drops the filter; a change
						// over rows 5 to 6 goes to applyDeletedRange instead.
						int startRow = oldRange.firstRow;
						if (range.containsRows(startRow, startRow)
								&& range.containsColumns(oldRange.firstCol, oldRange.lastCol)) {
							// the filter lies inside the changed range, so it is dropped
							afm.clear();
							afm.reset();
							sheet.autoFilter = null;
						} else {
							afm.applyDeletedRange(new CellRange(range.firstRow, range.firstCol, range.lastRow, range.lastCol));
						}
					}
				} else {
					try {
						afm.rebuild(range);
					} catch (Exception e) {
						ErrorLog.warn("error on rebuilding auto filter manager", e);
					}

				}
			}

			activity.refreshAfterRecalc();
			activity.clearClipboard();
		}
	}

	CalcEditorActivity$20(CalcEditorActivity calcEditorActivity, SheetChange sheetChange, CalcSheet calcSheet) {
		activity = calcEditorActivity;
		change = sheetChange;
		sheet = calcSheet;
		recalculating = true;
	}

	final CalcEditorActivity activity;
	final SheetChange change;
	final CalcSheet sheet;
	private boolean recalculating;
}
