/*
 * Sorts the current selection of the activity's filter context on a background thread, ascending
 * when the first execute argument is true. The sheet and ranges are captured before sorting, and
 * afterwards cellContent and autofilterConditionChanged property changes are fired for them. Out
 * of memory and unexpected errors show a message with the app name; a merged-cell mismatch gets
 * its own message; circular references are ignored. The pre- and post-execute hooks do nothing.
 */
package com.tf.thinkdroid.calc;

import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.spreadsheet.doc.CellRanges;
import com.tf.spreadsheet.doc.SheetCellRanges;
import com.tf.spreadsheet.doc.util.SheetUtils;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

public final class CellSortTask extends AsyncTask {
	final CalcViewerActivity activity;
	CalcViewerActivity sheetActivity;

	
	
	private Void sortSelection(Boolean... args) {
		SelectionModel selection = this.activity.filterContext.selection;
		CVSheet sheet = selection.getSheet();
		CellRanges ranges = selection.getRanges();
		// The range is built before sorting, so the cellContent event names the sheet id and
		// ranges that were sorted.
		SheetCellRanges rangeSelection = new SheetCellRanges(SheetUtils.getSheetId(sheet), ranges);

		// With no ranges nothing is sorted and no event is fired.
		if (ranges != null) {
			try {
				boolean isAscending = args[0].booleanValue();
				this.activity.filterContext.sort(isAscending);
			} catch (OutOfMemoryError outOfMemoryError) {
				this.activity.showMessageDialog(activity.getResources().getString(R.string.tfcalc), false);
			} catch (NonSortableException nonSortableException) {
				// Only the INVALID_MERGED_CELL reason shows a message; any other non-sortable
				// reason stays silent.
				if (nonSortableException.getMessage().equals("INVALID_MERGED_CELL")) {
					this.activity.showMessage(activity.getString(R.string.calc_msg_requires_identical_sized_cells), false);
				}

			} catch (CircularRefException circularRefException) {
			} catch (Throwable throwable) {
				this.activity.showErrorMessage(activity.getResources().getString(R.string.tfcalc));
			}
			// The events fire after the try, so views are told even when the sort failed with a
			// caught error.
			this.activity.propertyChange(CVMutableEvent.create(this, "cellContent", null, rangeSelection));
			this.activity.propertyChange(CVMutableEvent.create(this, "autofilterConditionChanged", null, null));
		}
		return null;
	}

	public CellSortTask(CalcViewerActivity activity, CalcViewerActivity sheetViewer) {
		this.activity = activity;
		sheetActivity = sheetViewer;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The execute arguments must be Booleans, and the first one picks the sort direction.
		return sortSelection((Boolean[]) params);
	}

	@Override
	protected final void onPostExecute(Object emptyPara) {
	}
}
