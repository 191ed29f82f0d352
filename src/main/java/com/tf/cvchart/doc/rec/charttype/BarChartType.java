/*
 * Holds a bar or column group's settings: gap and overlap as public fields, the direction,
 * stacking and number-format flags behind accessors. A new group has a category gap of 150,
 * applies the number format and is neither horizontal nor stacked.
 */
package com.tf.cvchart.doc.rec.charttype;

/** A bar or column chart group: its direction, stacking, the gap between categories and the overlap of the bars. */
public class BarChartType extends ChartType {

	public short categoryGap = 150;
	public short overlap;
	private boolean horizontal;
	private boolean stacked;
	private boolean percentStacked;
	private boolean applyNumberFormat = true;

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public boolean isStacked() {
		return stacked;
	}

	public boolean isPercentStacked() {
		return percentStacked;
	}

	/** Whether the category labels take the cells' number format. */
	public void setApplyNumberFormat(boolean applyNumberFormat) {
		this.applyNumberFormat = applyNumberFormat;
	}
}
