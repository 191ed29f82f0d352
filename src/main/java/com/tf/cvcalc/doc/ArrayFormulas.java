/*
 * Holds array-formula ranges in a list and filters them against a range. getIntersecting keeps
 * those that overlap it and getContained those it wholly encloses. Both return a new ArrayFormulas
 * whose list holds the same range objects.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

import java.util.ArrayList;
import java.util.List;

/** The ranges of a sheet's array formulas, each of which changes only as a whole. */
public class ArrayFormulas {

	public final List<CellRange> items = new ArrayList<CellRange>();

	/** The array formulas that share a cell with the range. */
	public ArrayFormulas getIntersecting(CellRange range) {
		ArrayFormulas found = new ArrayFormulas();
		for (CellRange r : items)
			if (r.intersects(range))
				found.items.add(r);
		return found;
	}

	/** The array formulas wholly inside the range. */
	public ArrayFormulas getContained(CellRange range) {
		ArrayFormulas found = new ArrayFormulas();
		for (CellRange r : items)
			if (range.contains(r))
				found.items.add(r);
		return found;
	}
}
