/*
 * Holds an axis's tick types and label position as given at construction; the background mode
 * stays 0 until set.
 */
package com.tf.cvchart.doc.rec;

/** The tick marks of an axis: major and minor type (0 none, 1 inside, 2 outside, 3 cross), the labels position (0 none, 1 low, 2 high, 3 next to the axis), the background mode. */
public class TickRec {

	public byte majorTickType;
	public byte minorTickType;
	public byte labelPosition;
	public byte backgroundMode;

	public TickRec(byte majorTickType, byte minorTickType, byte labelPosition) {
		this.majorTickType = majorTickType;
		this.minorTickType = minorTickType;
		this.labelPosition = labelPosition;
	}
}
