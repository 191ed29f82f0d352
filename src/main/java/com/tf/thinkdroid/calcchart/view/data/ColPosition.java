/*
 * Four public ints that callers fill in and read directly; nothing here computes or checks them.
 */
package com.tf.thinkdroid.calcchart.view.data;

/**
 * A column position in a sheet view: the column (index), the pixels into it (offset), and the
 * first column (start) and column position that a range of columns begins at.
 */
public class ColPosition {

	public int index;
	public int offset;
	public int start;
	public int position;
}
