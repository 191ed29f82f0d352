/*
 * Plain data holder for one trendline, read and written through its public fields; a new one has
 * order 2.
 */
package com.tf.cvchart.doc.rec;

/** A trendline: its type (0 linear, 1 logarithmic, 2 polynomial, 3 power, 4 exponential, 5 moving average), the order or period, how far it is drawn backward. */
public class TrendlineRec {

	public byte type;
	public byte order = 2;
	public double backward;
	public double forward;
}
