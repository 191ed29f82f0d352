/*
 * Holds one chart axis: its line, gridline formats and scale, plus the records read for it. The
 * byte constructor picks defaults by index, and the typed constructor adds the axis record and
 * tick marks on top of them. copy builds a fresh index-0 axis and copies the three line formats
 * into it.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.AxisRec;
import com.tf.cvchart.doc.rec.CategoryRangeRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.PictureFormatRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;

/** An axis of a chart (0 the category axis, 1 the value axis): its line and gridlines. */
public class Axis {

	public LineFormatRec axisLine = new LineFormatRec(true);
	public LineFormatRec majorGridlines;
	public LineFormatRec minorGridlines = new LineFormatRec(false);
	public AxisRec axisRec;
	/** The scale of a category or series axis, or of a value axis (the other is null). */
	public CategoryRangeRec categoryRange;
	public ValueRangeRec valueRange;
	public AxcExtRec axcExt;
	public TickRec tickRec;
	public AxisTextOptions textOptions;
	/** The walls' (category axis) or floor's (value axis) border, fill and picture in a 3-D chart. */
	public AxisLineFormat lineFormat;
	public AreaFormatRec areaFormat;
	public PictureFormatRec pictureFormat;

	/** A new chart shows the major gridlines of its value axis. */
	public Axis(byte index) {
		// Index 1 gets visible major gridlines, while 0 and 2 get hidden ones; only index 1 gets a
		// value range, and every other index gets a category range.
		majorGridlines = new LineFormatRec(index == 1);
		if (index == 1)
			valueRange = new ValueRangeRec();
		else
			categoryRange = new CategoryRangeRec();
	}

	/** An axis of the type (0 category, 1 value, 2 series); its title (null here) stands in the axis group. */
	public Axis(ChartModel chart, short type, AxisRec axisRec, ChartTitle title) {
		this((byte) type);
		this.axisRec = axisRec;
		// axisRec must not be null; its type is overwritten with the one given, so the record
		// agrees with the axis.
		axisRec.axisType = type;
		// These are outside major ticks, no minor ticks, and labels next to the axis.
		tickRec = new TickRec((byte) 2, (byte) 0, (byte) 3);
	}

	public Axis copy() {
		Axis copy = new Axis((byte) 0);
		copy.axisLine = axisLine.copy();
		copy.majorGridlines = majorGridlines.copy();
		copy.minorGridlines = minorGridlines.copy();
		return copy;
	}
}
