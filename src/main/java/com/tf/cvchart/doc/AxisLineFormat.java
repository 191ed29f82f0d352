/*
 * Tags an axis line format with which of the axis's lines it is; it starts as a visible automatic
 * line.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/** A line of an axis: 0 the axis line, 1 major gridlines, 2 minor gridlines, 3 the walls' or floor's border. */
public class AxisLineFormat extends LineFormatRec {

	public final short id;

	public AxisLineFormat(short id) {
		super(true);
		this.id = id;
	}
}
