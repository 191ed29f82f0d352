/*
 * Adds to the part style it extends only a nullable fill colour field, where null means no fill
 * was set.
 */
package com.tf.show.doc.table.style;

/**
 * The look of the whole table, of a band or of the table's background: the text and cell look of
 * a part, and a fill colour (ARGB) behind it.
 */
public class TableBackgroundStyle extends TablePartStyle {

	public Integer fillColor;

	public TableBackgroundStyle(String name) {
		super(name);
	}
}
