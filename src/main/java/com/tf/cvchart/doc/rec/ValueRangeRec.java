/*
 * Plain field holder for how a value axis is crossed and ordered; a new one is crossed
 * automatically.
 */
package com.tf.cvchart.doc.rec;

/** The scale of a value axis: where the other axis crosses it (automatically, at its maximum or at a value) and its order. */
public class ValueRangeRec {

	public double crossValue;
	public boolean autoCross = true;
	public boolean maxCross;
	public boolean reversed;
}
