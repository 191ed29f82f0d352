package com.tf.cvchart.doc;

/** The series of a chart drawn alike: their legend and what their data labels show. */
public class ChartGroup {

	public Legend legend = new Legend((byte) 3);
	public boolean showSeriesName;
	public boolean showCategoryName;
	public boolean showValue;
	public boolean showPercentage;

	/** Every chart type that the charts here take can label its data. */
	public boolean hasNoDataLabel() {
		return false;
	}

	public ChartGroup copy() {
		ChartGroup copy = new ChartGroup();
		copy.legend = legend == null ? null : new Legend(legend.layout.position);
		copy.showSeriesName = showSeriesName;
		copy.showCategoryName = showCategoryName;
		copy.showValue = showValue;
		copy.showPercentage = showPercentage;
		return copy;
	}
}
