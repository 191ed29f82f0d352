/*
 * Holds a chart group's drawing order, the key that ChartModel.getChartGroup matches on.
 */
package com.tf.cvchart.doc.rec;

/** A chart group record: the order in which the group is drawn. */
public class ChartFormatRec {

	public int drawingOrder;
}
