/*
 * One cell border line with public width and colour fields, defaulting to width 20 and opaque
 * black, and an optional link to a style line.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableLineContext;

/**
 * A border line of a table cell: its width in document units and colour (ARGB).
 */
public class TableLineProperties extends TableElement {

	public int width = 20;
	public int color = 0xFF000000;
	/** The style's line the border was made from, if any. */
	public TableLineContext lineContext;

	public TableLineProperties(String localName) {
		super(localName);
	}
}
