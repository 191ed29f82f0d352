/*
 * Holds the data source code of a series part, 0 (the cells) when new.
 */
package com.tf.cvchart.doc.rec;

/** The data of a series part as read: its source (0 the cells, 1 a literal in the chart). */
public class SeriesDataRec {

	public byte dataSource;
}
