/*
 * Opens the chart activity for the row/column switch action, registered under
 * R.id.act_chart_switch_row_column, and passes this action as the ActionListener the launcher
 * receives.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.calcchart.ActionListener;
import com.tf.thinkdroid.calcchart.ChartActivityLauncher;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class ChartSwitchRowColumnAction extends ShowChartAction implements ActionListener {

    public ChartSwitchRowColumnAction(ShowActivity showActivity, int id) {
        super(showActivity, R.id.act_chart_switch_row_column);
    }

    @Override
    protected final void doIt(ActionExtras actExt) {
        ChartActivityLauncher.launch(getShowActivity(), this);
    }
}
