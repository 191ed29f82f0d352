/*
 * Holds the drawing order of the series's chart group, 0 when new.
 */
package com.tf.cvchart.doc.rec;

/** The chart group (by drawing order) that a series belongs to. */
public class SeriesToChartRec {

	public int chartGroupIndex;
}
