/*
 * Maps each kind of border of a style part to the line that draws it, using an EnumMap keyed by
 * the six border types.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.context.TableLineContext;

import java.util.EnumMap;
import java.util.Map;

/**
 * The borders a part of a table style gives its cells.
 */
public class TableStyleContext {

	/** The borders of a part: its outer sides and the lines inside it. */
	public enum TableStyleBorderType {
		LeftBorder, RightBorder, TopBorder, BottomBorder, InsideHorizontalBorder, InsideVerticalBorder
	}

	private final Map<TableStyleBorderType, TableLineContext> lines = new EnumMap<TableStyleBorderType, TableLineContext>(TableStyleBorderType.class);

	public void setLineContext(TableStyleBorderType type, TableLineContext line) {
		// A new line for a type replaces the old one. EnumMap accepts a null line, and the getter
		// then returns null exactly as it does for a type never set.
		lines.put(type, line);
	}

	public TableLineContext getLineContext(TableStyleBorderType type) {
		return lines.get(type);
	}
}
