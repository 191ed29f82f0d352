/*
 * Holds the code of a text's link target together with the series and point it refers to, all
 * given at construction and writable afterwards.
 */
package com.tf.cvchart.doc.rec;

/** What a text is linked to (1 the chart title, 2 the value axis, 3 the category axis, 7 the series axis), with its series and point. */
public class ObjectLinkRec {

	public short linkedTo;
	public short series;
	public short point;

	public ObjectLinkRec(short linkedTo, short series, short point) {
		this.linkedTo = linkedTo;
		this.series = series;
		this.point = point;
	}
}
