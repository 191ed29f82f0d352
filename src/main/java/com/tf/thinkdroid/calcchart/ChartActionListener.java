/*
 * Callback pair around one chart change: the before call gets the chart and its action info, and
 * the after call gets only the chart.
 */
package com.tf.thinkdroid.calcchart;

import com.tf.cvchart.doc.ChartModel;
import com.tf.spreadsheet.doc.ChartActionInfo;

/** Hears a chart change: before it, with the sheet that the chart's data lies on, and after it. */
public interface ChartActionListener {

	void beforeChartAction(ChartModel chart, ChartActionInfo info);

	void afterChartAction(ChartModel chart);
}
