/*
 * Grid action that writes the input box's text into the selected cell and moves the selection one
 * row down, staying inside the grid.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.action;

import com.tf.thinkdroid.calcchart.gridcontrol.view.GridControlSheetView;

import com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

/** Puts the cell input's text in the selected cell and selects the cell below, if there is one. */
public class InputCellDataAction extends Action {

	public InputCellDataAction(GridControlActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		GridControlActivity activity = (GridControlActivity) getActivity();
		GridControlSheetView sheet = activity.bookView.sheetView;
		int row = sheet.rowSelection.getIndex();
		int column = sheet.columnSelection.getIndex();
		sheet.setCellText(row, column, activity.editText.getText().toString());
		// The row moves down but stops at the last one. On the last of 5 rows (index 4), min(5, 4)
		// keeps 4, so the next entry goes to the same cell.
		activity.bookView.setSelectionIndex(Math.min(row + 1, sheet.rowCount - 1), column);
	}
}
