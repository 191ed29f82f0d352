/*
 * Holds a chart area's border, which starts as a visible automatic line; the four-argument
 * constructor keeps the records read from a chart part as given.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

/** The border of a chart's area; as read from a chart part, also its frame type, fill and the theme fill it came from. */
public class ChartFrame {

	public LineFormatRec lineFormat = new LineFormatRec(true);
	public FrameRec frameRec;
	public AreaFormatRec areaFormat;
	public FillFormatContext fillEffect;

	public ChartFrame(ChartModel chart) {
	}

	public ChartFrame(ChartModel chart, FrameRec frameRec, LineFormatRec lineFormat, AreaFormatRec areaFormat) {
		this.frameRec = frameRec;
		this.lineFormat = lineFormat;
		this.areaFormat = areaFormat;
	}

	public ChartFrame copy() {
		// Only the border is carried over, so lineFormat must not be null; the frame type, fill
		// and theme fill start empty in the copy.
		ChartFrame copy = new ChartFrame(null);
		copy.lineFormat = lineFormat.copy();
		return copy;
	}
}
