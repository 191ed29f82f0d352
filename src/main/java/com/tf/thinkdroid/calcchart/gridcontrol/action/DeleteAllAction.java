/*
 * Grid action that replaces every cell with a single empty one and then announces the selection
 * again.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.action;

import com.tf.thinkdroid.calcchart.gridcontrol.view.data.GridControlSheetInfo;

import com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

/** Leaves the grid one empty cell. */
public class DeleteAllAction extends Action {

	public DeleteAllAction(GridControlActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		GridControlActivity activity = (GridControlActivity) getActivity();
		// setCells clamps the selection to row 0, column 0. The new info's isArabic is false, so
		// the book view's flag is reset to false as well.
		activity.bookView.setSheetInfo(new GridControlSheetInfo(new String[][] { { null } }));
		// the selection told again: the views, the input and the toolbar follow the grid
		activity.bookView.setSelectionIndex(activity.bookView.sheetView.rowSelection.getIndex(),
				activity.bookView.sheetView.columnSelection.getIndex());
	}
}
