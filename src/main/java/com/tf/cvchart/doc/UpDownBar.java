/*
 * Holds the records of up or down bars: a new one has a gap width of 150, a visible automatic
 * border and an automatic solid fill.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.DropBarRec;
import com.tf.cvchart.doc.rec.LineFormatRec;

/** The up or down bars of a line chart group: their gap, border and fill. */
public class UpDownBar {

	public DropBarRec barRec = new DropBarRec();
	public LineFormatRec lineFormat = new LineFormatRec(true);
	public AreaFormatRec areaFormat = new AreaFormatRec();

	public UpDownBar(ChartModel chart) {
	}
}
