package com.tf.show.doc.table;

/**
 * A border line of a table cell: its width in document units and colour (ARGB).
 */
public class TableLineProperties extends TableElement {

	public int width = 20;
	public int color = 0xFF000000;

	public TableLineProperties(String localName) {
		super(localName);
	}
}
