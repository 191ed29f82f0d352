/*
 * Holds one series entry read from a chart part: its counts, the sources of its categories, values
 * and bubble sizes with their data records, its chart group and its own format. Categories, bubble
 * sizes, format and trendline stay null until set. points holds formats only for the points that
 * have their own.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LinkedDataRec;
import com.tf.cvchart.doc.rec.SeriesDataRec;
import com.tf.cvchart.doc.rec.SeriesRec;
import com.tf.cvchart.doc.rec.SeriesToChartRec;
import com.tf.cvchart.doc.rec.TrendlineRec;

import java.util.HashMap;
import java.util.Map;

/**
 * A series entry of a chart (a series, or a trendline of one): its counts, where its categories,
 * values and bubble sizes come from, the chart group it belongs to, its format and its points'.
 */
public class Series {

	public SeriesRec seriesRec = new SeriesRec();
	public SeriesToChartRec serToChart = new SeriesToChartRec();
	public LinkedDataRec categories;
	public LinkedDataRec bubbleSizes;
	public SeriesDataRec categoryData = new SeriesDataRec();
	public SeriesDataRec valueData = new SeriesDataRec();
	public SeriesDataRec bubbleSizeData = new SeriesDataRec();
	public DataPointFormat dataPointFormat;
	/** The trendline's record, for an entry that is a trendline. */
	public TrendlineRec trendlineRec;
	/** The formats of single points, by point index. */
	public final Map<Integer, DataPointFormat> points = new HashMap<Integer, DataPointFormat>();

	public Series(ChartModel chart) {
	}

	public DataPointFormat getDataPointFormat(int index) {
		// Gives null for a point index with no format of its own in points.
		return points.get(index);
	}
}
