/*
 * Gives a chart's data source only when it can be handled as one block, so callers test for null
 * instead of checking the source's shape.
 */
package com.tf.chart.doc.util;

import com.tf.cvchart.doc.ChartModel;
import com.tf.spreadsheet.doc.ChartDataRange;

/** Reads a chart's data source as the editors edit it. */
public final class ChartDataHelper {

	private ChartDataHelper() {
	}

	/**
	 * The chart's data as one block of cells, or null when it has no data source or its source is
	 * not one rectangular range (the data then can't be edited or turned as a block).
	 */
	public static ChartDataRange getDataRange(ChartModel chart) {
		ChartDataRange source = chart == null ? null : chart.getDataSource();
		// A source made of two or more ranges is refused just as a missing one is.
		if (source == null || source.size() != 1) {
			return null;
		}
		return source;
	}
}
