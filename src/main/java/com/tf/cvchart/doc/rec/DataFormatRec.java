/*
 * Holds the target of a format; a new one has point index -1 and series 0.
 */
package com.tf.cvchart.doc.rec;

/** Which series and point a format is for, and the series order. */
public class DataFormatRec {

	public short pointIndex = -1;
	public short seriesIndex;
	public short seriesOrder;
}
