/*
 * Holds the legend position code given at construction; the field stays writable.
 */
package com.tf.cvchart.doc.rec;

/** Where a chart's legend stands: 0 bottom, 1 corner, 2 top, 3 right, 4 left. */
public class LegendRec {

	public byte position;

	public LegendRec(byte position) {
		this.position = position;
	}
}
