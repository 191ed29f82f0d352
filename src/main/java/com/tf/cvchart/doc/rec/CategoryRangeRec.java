/*
 * Holds a category axis scale; a new one crosses at category 1, labels and marks every category,
 * and is not reversed.
 */
package com.tf.cvchart.doc.rec;

/** The scale of a category or series axis: where the value axis crosses it, how many categories a label and a tick mark stand for, its order. */
public class CategoryRangeRec {

	public short crossingCategory = 1;
	public short labelSkip = 1;
	public short markSkip = 1;
	public boolean maxCross;
	public boolean reversed;
}
