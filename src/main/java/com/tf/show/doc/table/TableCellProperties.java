/*
 * Keeps a cell's margins, anchor, fill colour and four border lines as named attributes in the
 * inherited map, and converts the fill between a stored ARGB integer and a TableFillContext. The
 * margins get defaults on construction, while anchor and fill are absent until they are set. A
 * null value passed to a setter removes the attribute. copy builds a fresh object and carries over
 * each known key.
 */
package com.tf.show.doc.table;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.table.context.TableFillContext;

import java.awt.Color;

import com.tf.show.doc.table.type.STCoordinate;

/**
 * The look of a table cell: its margins, vertical anchor (0 top, 1 center, 2 bottom), fill and
 * borders.
 */
public class TableCellProperties extends TableElement {

	private static final String LEFT = "marL";
	private static final String RIGHT = "marR";
	private static final String TOP = "marT";
	private static final String BOTTOM = "marB";
	private static final String ANCHOR = "anchor";
	private static final String FILL = "fill";

	public TableCellProperties(String localName) {
		super(localName);
		// Default margins are 144 on the left and right and 72 on top and bottom, in STCoordinate
		// units; copy overwrites them with the source's values.
		setAttribute(LEFT, STCoordinate.valueOf(144));
		setAttribute(RIGHT, STCoordinate.valueOf(144));
		setAttribute(TOP, STCoordinate.valueOf(72));
		setAttribute(BOTTOM, STCoordinate.valueOf(72));
	}

	public STCoordinate getLeftMargin() {
		return (STCoordinate) getAttribute(LEFT);
	}

	public STCoordinate getRightMargin() {
		return (STCoordinate) getAttribute(RIGHT);
	}

	public STCoordinate getTopMargin() {
		return (STCoordinate) getAttribute(TOP);
	}

	public STCoordinate getBottomMargin() {
		return (STCoordinate) getAttribute(BOTTOM);
	}

	public int getAnchor() {
		Object v = getAttribute(ANCHOR);
		// With no anchor stored, the result is 0.
		return v == null ? 0 : ((Integer) v).intValue();
	}

	public void setAnchor(int anchor) {
		setAttribute(ANCHOR, Integer.valueOf(anchor));
	}

	/** The fill colour of the cell (ARGB), or null for none. */
	public Integer getFillColor() {
		return (Integer) getAttribute(FILL);
	}

	public void setFillColor(Integer argb) {
		setAttribute(FILL, argb);
	}

	/** The cell's fill as a fill context; its colour is the cell's fill colour. */
	public TableFillContext getFillContext() {
		Integer argb = getFillColor();
		FillFormat f = new FillFormat();
		if (argb != null) {
			// The one-argument java.awt.Color constructor ignores the alpha byte, so the fill
			// colour becomes opaque whatever alpha was stored.
			f.setColor(new MSOColor(new Color(argb.intValue())));
		}
		// With no fill colour, the context wraps a FillFormat whose colour was never set.
		return new TableFillContext(f);
	}

	public void setFillContext(TableFillContext context) {
		// A null context, or one whose format has no colour, gives null here and so removes the
		// fill attribute.
		setFillColor(context == null ? null : context.getColor());
	}

	public TableLineProperties getRightBorderLineProperties() {
		return (TableLineProperties) getAttribute("lnR");
	}

	public TableLineProperties getBottomBorderLineProperties() {
		return (TableLineProperties) getAttribute("lnB");
	}

	public void setLeftBorderLineProperties(TableLineProperties line) {
		setAttribute("lnL", line);
	}

	public void setRightBorderLineProperties(TableLineProperties line) {
		setAttribute("lnR", line);
	}

	public void setTopBorderLineProperties(TableLineProperties line) {
		setAttribute("lnT", line);
	}

	public void setBottomBorderLineProperties(TableLineProperties line) {
		setAttribute("lnB", line);
	}

	public TableCellProperties copy() {
		TableCellProperties c = new TableCellProperties(getLocalName());
		for (String name : new String[] {LEFT, RIGHT, TOP, BOTTOM, ANCHOR, FILL, "lnL", "lnR", "lnT", "lnB"}) {
			// For a key the source lacks, null is passed and the key is removed from the copy.
			// This drops the default margins if the source no longer has them. Border line objects
			// are passed as the same references.
			c.setAttribute(name, getAttribute(name));
		}
		return c;
	}
}
