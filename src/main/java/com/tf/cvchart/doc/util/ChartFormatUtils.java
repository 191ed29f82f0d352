/*
 * Static helpers over a chart model. The four label setters write into chart group 0 of the
 * chart's axis group, the same flags ChartOptionUtils reads, so a value set here reads back there.
 * The chart's axisGroup must not be null. createLegend builds the legend from the position alone.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.Legend;

/** Sets a chart's legend and what the data labels of its series show. */
public final class ChartFormatUtils {

	private ChartFormatUtils() {
	}

	public static Legend createLegend(ChartModel chart, byte position) {
		return new Legend(position);
	}

	public static void setShowSeriesName(ChartModel chart, boolean show) {
		chart.axisGroup.getChartGroup(0).showSeriesName = show;
	}

	public static void setShowCategoryName(ChartModel chart, boolean show) {
		chart.axisGroup.getChartGroup(0).showCategoryName = show;
	}

	public static void setShowValue(ChartModel chart, boolean show) {
		chart.axisGroup.getChartGroup(0).showValue = show;
	}

	public static void setShowPercentage(ChartModel chart, boolean show) {
		chart.axisGroup.getChartGroup(0).showPercentage = show;
	}
}
