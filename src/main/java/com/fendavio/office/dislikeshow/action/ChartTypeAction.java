/*
 * Opens the chart type screen through ChartActivityLauncher, handing over the activity and extras
 * and registering this action as the ChartActionListener.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.calcchart.ChartActionListener;
import com.tf.thinkdroid.calcchart.ChartActivityLauncher;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class ChartTypeAction extends ShowChartAction implements ChartActionListener 
{
    /**
     * The actionId argument is ignored; the chart-type id is always passed up.
     */
    public ChartTypeAction(ShowActivity context, int actionId) 
    {
        super(context, R.id.act_chart_type);
    }

    @Override
    protected final void doIt(ActionExtras extras) 
    {
        ChartActivityLauncher.showChartType(getShowActivity(), extras, this);
    }
}
