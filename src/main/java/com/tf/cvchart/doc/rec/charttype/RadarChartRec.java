/*
 * Holds a radar group's label flag, set only through its setter and false by default.
 */
package com.tf.cvchart.doc.rec.charttype;

/** A radar chart group: whether it shows its category labels. */
public class RadarChartRec extends ChartType {

	private boolean showAxisLabels;

	public void setShowAxisLabels(boolean showAxisLabels) {
		this.showAxisLabels = showAxisLabels;
	}
}
