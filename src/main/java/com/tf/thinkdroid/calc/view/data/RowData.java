/*
 * The end row of a run: the index just past its last row.
 */
package com.tf.thinkdroid.calc.view.data;

/** What a run of rows covers: the row after the last one (end). */
public class RowData {

	public int end;
}
