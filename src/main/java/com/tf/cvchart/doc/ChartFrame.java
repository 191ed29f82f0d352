package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/** The border of a chart's area. */
public class ChartFrame {

	public LineFormatRec lineFormat = new LineFormatRec(true);

	public ChartFrame(ChartModel chart) {
	}

	public ChartFrame copy() {
		ChartFrame copy = new ChartFrame(null);
		copy.lineFormat = lineFormat.copy();
		return copy;
	}
}
