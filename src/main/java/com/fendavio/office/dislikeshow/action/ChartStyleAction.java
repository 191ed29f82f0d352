/*
 * Opens the chart style screen through ChartActivityLauncher, handing over the activity and extras
 * and registering this action as the ChartActionListener.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.calcchart.ChartActionListener;
import com.tf.thinkdroid.calcchart.ChartActivityLauncher;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class ChartStyleAction extends ShowChartAction implements ChartActionListener {
    /**
     * The actionId argument is ignored; the chart-style id is always passed up.
     */
    public ChartStyleAction(ShowActivity context, int actionId) {
        super(context, R.id.act_chart_style);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        ChartActivityLauncher.showChartStyle(getShowActivity(), extras, this);
    }
}
