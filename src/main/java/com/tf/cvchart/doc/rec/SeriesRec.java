/*
 * Holds a series's category, value and bubble size counts and its category type, all 0 when new.
 */
package com.tf.cvchart.doc.rec;

/** A series record: the number of its categories, values and bubble sizes, and the categories type (0 numbers, 1 text). */
public class SeriesRec {

	public short categoryCount;
	public short valueCount;
	public short bubbleSizeCount;
	public short categoryType;
}
