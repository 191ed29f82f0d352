/*
 * Holds a pie group's first-slice angle, zero until set.
 */
package com.tf.cvchart.doc.rec.charttype;

/** A pie chart group: the angle of its first slice in degrees. */
public class PieChartRec extends ChartType {

	public short firstSliceAngle;
}
