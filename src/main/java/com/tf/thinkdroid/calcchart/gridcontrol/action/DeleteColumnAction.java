/*
 * Grid action that removes the selected column from the sheet view and then announces the
 * selection again.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.action;

import com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

/** Takes out the selected column. */
public class DeleteColumnAction extends Action {

	public DeleteColumnAction(GridControlActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		GridControlActivity activity = (GridControlActivity) getActivity();
		// With three columns and the last one selected, the view keeps columns 0 and 1 and clamps
		// the selection to 1. A lone column is emptied instead of removed.
		activity.bookView.sheetView.deleteColumn();
		// the selection told again: the views, the input and the toolbar follow the grid
		activity.bookView.setSelectionIndex(activity.bookView.sheetView.rowSelection.getIndex(),
				activity.bookView.sheetView.columnSelection.getIndex());
	}
}
