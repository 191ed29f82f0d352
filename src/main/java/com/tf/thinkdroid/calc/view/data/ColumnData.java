/*
 * The end column of a run: the index just past its last column.
 */
package com.tf.thinkdroid.calc.view.data;

/** What a run of columns covers: the column after the last one (end). */
public class ColumnData {

	public int end;
}
