/*
 * Keeps a sheet's links as a plain list in the order they were added, and finds those touching a
 * range by checking every link.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

import java.util.ArrayList;
import java.util.List;

/** A sheet's hyperlinks. */
public class HyperlinkManager extends ArrayList<Hyperlink> {

	/** The links on cells of the range. */
	public List<Hyperlink> getHyperlinks(CellRange range) {
		// A new list on every call, so callers may change it freely; it is empty when no link
		// overlaps, and a link covering several cells appears once.
		List<Hyperlink> found = new ArrayList<Hyperlink>();
		for (Hyperlink h : this)
			if (h.range.intersects(range))
				found.add(h);
		return found;
	}
}
