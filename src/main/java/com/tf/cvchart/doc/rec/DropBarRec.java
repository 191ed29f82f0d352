/*
 * Holds the bars' gap width, 150 when new.
 */
package com.tf.cvchart.doc.rec;

/** The up or down bars of a line chart: the gap between them. */
public class DropBarRec {

	public short gapWidth = 150;
}
