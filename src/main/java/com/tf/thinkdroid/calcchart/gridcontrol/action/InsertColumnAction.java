/*
 * Grid action that inserts an empty column at the selection and then announces the selection
 * again.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.action;

import com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

/** Puts an empty column left of the selected one. */
public class InsertColumnAction extends Action {

	public InsertColumnAction(GridControlActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		GridControlActivity activity = (GridControlActivity) getActivity();
		// The selection index does not change, so it now points at the new empty column, and the
		// old column moves one place right.
		activity.bookView.sheetView.insertColumn();
		// the selection told again: the views, the input and the toolbar follow the grid
		activity.bookView.setSelectionIndex(activity.bookView.sheetView.rowSelection.getIndex(),
				activity.bookView.sheetView.columnSelection.getIndex());
	}
}
