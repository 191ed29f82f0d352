/*
 * Grid action that removes the selected row from the sheet view and then announces the selection
 * again.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.action;

import com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

/** Takes out the selected row. */
public class DeleteRowAction extends Action {

	public DeleteRowAction(GridControlActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		GridControlActivity activity = (GridControlActivity) getActivity();
		// A lone row is emptied instead of removed. Otherwise the selection is clamped, so index 2
		// of 3 rows becomes 1.
		activity.bookView.sheetView.deleteRow();
		// the selection told again: the views, the input and the toolbar follow the grid
		activity.bookView.setSelectionIndex(activity.bookView.sheetView.rowSelection.getIndex(),
				activity.bookView.sheetView.columnSelection.getIndex());
	}
}
