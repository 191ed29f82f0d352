/*
 * Wraps a FillFormat so a cell's fill can be read as a single ARGB integer and copied.
 */
package com.tf.show.doc.table.context;

import com.tf.drawing.FillFormat;

/**
 * The fill a table cell takes: a fill format, whose colour the cell is filled with.
 */
public class TableFillContext {

	public final FillFormat fillFormat;

	public TableFillContext(FillFormat fillFormat) {
		this.fillFormat = fillFormat;
	}

	public static TableFillContext fillFormatToFillContext(FillFormat fillFormat) {
		return new TableFillContext(fillFormat);
	}

	/** The fill's colour (ARGB), or null for none. */
	public Integer getColor() {
		return fillFormat == null || fillFormat.getColor() == null ? null
			: Integer.valueOf(0xff000000 | fillFormat.getColor().resolve(null).getRGB());
	}

	public TableFillContext copy() {
		// The copy gets its own format from copyFormat, or null when there is none.
		return new TableFillContext(fillFormat == null ? null : fillFormat.copyFormat());
	}
}
