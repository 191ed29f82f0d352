/*
 * Plain holder for one shown row's index, pixel position and height.
 */
package com.tf.thinkdroid.calc.view.data;

/** A row that a pane shows: its index, its top in the pane and its height, in pixels. */
public class RowItem {

	public int index;
	public int position;
	public int size;
}
