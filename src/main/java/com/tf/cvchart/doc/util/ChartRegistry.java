/*
 * Keeps one process-wide map from chart id to chart model. put and get synchronize on the class,
 * so callers on different threads share one consistent map, and getChart is the same lookup as
 * get. The class offers no removal, so an entry stays until another chart is put under its id.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The charts of a word-processor document by the id that its engine gives each chart shape: the
 * chart importer puts them, the editor and the chart exporter get them back.
 */
public final class ChartRegistry {

	private static final Map<Integer, ChartModel> charts = new HashMap<Integer, ChartModel>();

	private ChartRegistry() {
	}

	/** Keeps the chart under the id, in place of one already there. */
	public static synchronized void put(int id, ChartModel chart) {
		charts.put(id, chart);
	}

	/** The chart under the id, or null. */
	public static synchronized ChartModel get(int id) {
		return charts.get(id);
	}

	public static ChartModel getChart(int id) {
		return get(id);
	}
}
