/*
 * Static readers over chart group 0 of a chart's axis group, the flags ChartFormatUtils writes.
 * The X value is the category-name flag and the Y value is the value flag; the chart's axisGroup
 * must not be null.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartModel;

/** Reads a chart's options as the chart option menu shows them. */
public final class ChartOptionUtils {

	private ChartOptionUtils() {
	}

	public static boolean isSeriesNameShown(ChartModel chart) {
		return chart.axisGroup.getChartGroup(0).showSeriesName;
	}

	public static boolean isXValueShown(ChartModel chart) {
		return chart.axisGroup.getChartGroup(0).showCategoryName;
	}

	public static boolean isYValueShown(ChartModel chart) {
		return chart.axisGroup.getChartGroup(0).showValue;
	}

	public static boolean isPercentageShown(ChartModel chart) {
		return chart.axisGroup.getChartGroup(0).showPercentage;
	}
}
