/*
 * Plain field holder for a bubble group's settings; every field starts at zero or false.
 */
package com.tf.cvchart.doc.rec.charttype;

/** A bubble chart group: whether it shows its bubbles, what their size stands for (1 area, 2 width) and their scale in percent. */
public class BubbleChartType extends ChartType {

	public boolean showBubbles;
	public short bubbleSizeType;
	public short bubbleSizeRatio;
}
