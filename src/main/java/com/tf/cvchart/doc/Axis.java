package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/** An axis of a chart (0 the category axis, 1 the value axis): its line and gridlines. */
public class Axis {

	public LineFormatRec axisLine = new LineFormatRec(true);
	public LineFormatRec majorGridlines;
	public LineFormatRec minorGridlines = new LineFormatRec(false);

	/** A new chart shows the major gridlines of its value axis. */
	public Axis(byte index) {
		majorGridlines = new LineFormatRec(index == 1);
	}

	public Axis copy() {
		Axis copy = new Axis((byte) 0);
		copy.axisLine = axisLine.copy();
		copy.majorGridlines = majorGridlines.copy();
		copy.minorGridlines = minorGridlines.copy();
		return copy;
	}
}
