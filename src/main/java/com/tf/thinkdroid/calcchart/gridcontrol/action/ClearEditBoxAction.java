/*
 * Grid action that empties the cell input. Setting the text fires GridControlEditText's watcher,
 * which then turns the clear button off.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.action;

import com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

/** Empties the cell input. */
public class ClearEditBoxAction extends Action {

	public ClearEditBoxAction(GridControlActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		GridControlActivity activity = (GridControlActivity) getActivity();
		activity.editText.setText("");
	}
}
