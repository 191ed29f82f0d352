/*
 * Pairs one cell range with its ordered list of rules. clone copies the range but puts the same
 * rule objects in the new list, so editing a rule changes both.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditional formatting rules of one range, the first that a cell meets winning.
 */
public class ConditionalFormat {

	public CellRange range;
	public final List<CFRule> rules = new ArrayList<CFRule>();

	public ConditionalFormat(CellRange range) {
		this.range = range;
	}

	/** A copy over the same range, with the same rules. */
	@Override
	public Object clone() {
		ConditionalFormat c = new ConditionalFormat(range.copy());
		c.rules.addAll(rules);
		return c;
	}
}
