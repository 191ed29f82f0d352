/*
 * Launches the chart data editor through ChartActivityLauncher, passing the activity, the extras
 * and this action's id, with the action itself given as the ChartActionListener.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.calcchart.ChartActionListener;
import com.tf.thinkdroid.calcchart.ChartActivityLauncher;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class EditChartDataAction extends ShowChartAction implements
		ChartActionListener {

	public EditChartDataAction(ShowActivity activity, int actionID) {
		super(activity, R.id.act_chart_edit_data);
	}

	/**
	 * @see com.fendavio.office.dislikeshow.action.ShowChartAction#doIt(com.tf.thinkdroid.common.app.ActionExtras)
	 */
	@Override
	protected void doIt(ActionExtras extras) {
		ChartActivityLauncher.launch(getShowActivity(), extras, getActionID(), this);
	}
}
