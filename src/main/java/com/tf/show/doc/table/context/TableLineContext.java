/*
 * A border line from a style, held as a plain ARGB colour and width pair, which can be copied and
 * turned into an AWT Color.
 */
package com.tf.show.doc.table.context;

import com.tf.show.doc.table.ShowTableShape;

import java.awt.Color;

/**
 * The line a border of a table takes from its style: its colour (ARGB) and width.
 */
public class TableLineContext {

	public int color;
	public int width;

	public TableLineContext(int color, int width) {
		this.color = color;
		this.width = width;
	}

	public TableLineContext copy() {
		return new TableLineContext(color, width);
	}

	public Color getLineColor(ShowTableShape table) {
		// The true flag keeps the alpha byte of color, unlike the one-argument Color constructor.
		return new Color(color, true);
	}
}
