/*
 * Grid action that returns the edited cells with RESULT_OK and closes the grid; editChartData
 * applies only results that carry that code.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.action;

import android.app.Activity;
import android.content.Intent;

import com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

/** Hands the grid's cells back to the chart that opened it and closes the grid. */
public class ExitAction extends Action {

	public ExitAction(GridControlActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		GridControlActivity activity = (GridControlActivity) getActivity();
		Intent data = new Intent();
		// The key must match ChartActivityLauncher.EXTRA_GRID, under which the chart side reads
		// the cells back.
		data.putExtra("gridControl", activity.bookView.sheetView.getSheetInfo());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
