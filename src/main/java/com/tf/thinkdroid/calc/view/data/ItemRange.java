/*
 * Only the first count entries of items are valid, so the array may be longer than count. The data
 * object is stored once and handed back unchanged.
 */
package com.tf.thinkdroid.calc.view.data;

/**
 * The rows (RowItem) or columns (ColumnItem) that a pane shows, in order, with what they cover
 * (RowData or ColumnData).
 */
public class ItemRange {

	public Object[] items;
	public int count;
	private final Object data;

	public ItemRange(Object[] items, int count, Object data) {
		this.items = items;
		this.count = count;
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/** The last item shown, or null when none is. */
	public Object last() {
		// An empty range gives null rather than an index error.
		return count > 0 ? items[count - 1] : null;
	}
}
