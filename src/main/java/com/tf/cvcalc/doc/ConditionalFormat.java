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
}
