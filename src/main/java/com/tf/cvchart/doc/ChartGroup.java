/*
 * Describes one chart group: the records a chart part gives for it, plus the legend and data label
 * flags the editor sets. A new group has a legend at position 3, the right side, and shows no
 * labels; its records stay null until a reader sets them.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.Chart3DRec;
import com.tf.cvchart.doc.rec.ChartFormatRec;
import com.tf.cvchart.doc.rec.charttype.ChartType;

/**
 * The series of a chart drawn alike: their legend and what their data labels show; as read from
 * a chart part, their type record, 3-D view, drawing order and format.
 */
public class ChartGroup {

	public ChartFormatRec formatRec = new ChartFormatRec();
	public ChartType chartType;
	public boolean is3D;
	public Chart3DRec chart3D;
	/** Whether the group is a surface chart. */
	public boolean surface;
	/** The chart group format's index (0 bar, 4 pie, 9 radar, 10 surface, 11 bubble, 15 of-pie). */
	public int formatIndex;
	public DataPointFormat dataPointFormat;
	public GroupInfoDoc groupInfoDoc;
	public UpDownBar upBars;

	public Legend legend = new Legend((byte) 3);
	public boolean showSeriesName;
	public boolean showCategoryName;
	public boolean showValue;
	public boolean showPercentage;

	public ChartGroup() {
	}

	public ChartGroup(ChartModel chart) {
	}

	public void setChartType(ChartType chartType) {
		this.chartType = chartType;
	}

	/** Every chart type that the charts here take can label its data. */
	public boolean hasNoDataLabel() {
		return false;
	}

	public ChartGroup copy() {
		ChartGroup copy = new ChartGroup();
		// The copy keeps only the legend position and the four label flags; its type, format, 3-D
		// view and other records start as a new group's.
		copy.legend = legend == null ? null : new Legend(legend.layout.position);
		copy.showSeriesName = showSeriesName;
		copy.showCategoryName = showCategoryName;
		copy.showValue = showValue;
		copy.showPercentage = showPercentage;
		return copy;
	}
}
