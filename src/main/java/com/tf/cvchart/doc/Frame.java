/*
 * Holds a frame's records: a new one has frame type 0 (plain), a visible automatic border and an
 * automatic solid fill.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;

/** The frame of a part of the chart (a title, the plot area): its border and fill. */
public class Frame {

	public FrameRec frameRec = new FrameRec();
	public LineFormatRec lineFormat = new LineFormatRec(true);
	public AreaFormatRec areaFormat = new AreaFormatRec();

	public Frame(ChartModel chart) {
	}
}
