/*
 * Four public ints that callers set and read directly; the class has no behaviour or checks of its
 * own.
 */
package com.tf.thinkdroid.calcchart.view.data;

/**
 * A row position in a sheet view: the row (index), the pixels into it (offset), and the first
 * row (start) and row position that a range of rows begins at.
 */
public class CategoryRange {

	public int index;
	public int offset;
	public int start;
	public int position;
}
