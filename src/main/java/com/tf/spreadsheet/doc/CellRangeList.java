/*
 * Collects CellRange objects in the order given; of adds each argument as it is, without copying
 * it.
 */
package com.tf.spreadsheet.doc;

import java.util.ArrayList;

/** The ranges that a formula being typed refers to, shown over the sheet while it is typed. */
public class CellRangeList extends ArrayList<CellRange> {

	public static CellRangeList of(CellRange... ranges) {
		CellRangeList list = new CellRangeList();
		java.util.Collections.addAll(list, ranges);
		return list;
	}
}
