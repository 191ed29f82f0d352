/*
 * Both methods return the chart model's own getChartType value unchanged; resolveType is an alias
 * for getChartType.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartModel;

/** Tells a chart's type as the code that the chart type and style choosers use. */
public final class ChartTypeResolver {

	private ChartTypeResolver() {
	}

	public static byte getChartType(ChartModel chart) {
		return chart.getChartType();
	}

	public static byte resolveType(ChartModel chart) {
		return getChartType(chart);
	}
}
