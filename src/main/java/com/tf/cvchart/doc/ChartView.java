/*
 * Holds a chart part's view: a position rectangle starting at zero, the frame, and a scale
 * starting at one to one.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ScaleRec;

import java.awt.Rectangle;

/** How a chart part lays out its chart: its size in points, the chart area's frame and the scale. */
public class ChartView {

	public final Rectangle position = new Rectangle();
	public ChartFrame frame;
	public final ScaleRec scale = new ScaleRec();

	public ChartView(ChartModel chart) {
	}
}
