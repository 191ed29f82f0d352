/*
 * Holds a line group's number-format flag, which a new group has switched on.
 */
package com.tf.cvchart.doc.rec.charttype;

/** A line chart group. */
public class LineRec extends ChartType {

	private boolean applyNumberFormat = true;

	/** Whether the category labels take the cells' number format. */
	public void setApplyNumberFormat(boolean applyNumberFormat) {
		this.applyNumberFormat = applyNumberFormat;
	}
}
