/*
 * Holds an axis's type code, which is 0 when new and is set by the typed Axis constructor.
 */
package com.tf.cvchart.doc.rec;

/** An axis record: the axis type (0 category, 1 value, 2 series). */
public class AxisRec {

	public short axisType;
}
