/*
 * Plain holder for one shown column's index, pixel position and width.
 */
package com.tf.thinkdroid.calc.view.data;

/** A column that a pane shows: its index, its left in the pane and its width, in pixels. */
public class ColumnItem {

	public int index;
	public int position;
	public int size;
}
