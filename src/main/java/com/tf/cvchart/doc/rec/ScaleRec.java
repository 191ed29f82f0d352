/*
 * Holds the view scale as numerator over denominator, 1/1 when new.
 */
package com.tf.cvchart.doc.rec;

/** The scale of a chart's view, a fraction. */
public class ScaleRec {

	public int numerator = 1;
	public int denominator = 1;
}
