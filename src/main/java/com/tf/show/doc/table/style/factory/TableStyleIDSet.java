/*
 * Walks TableStyleIDList in declaration order and keeps one category's constants that are not
 * optional, returning a new list on each call; Basic gives an empty list.
 */
package com.tf.show.doc.table.style.factory;

import java.util.ArrayList;

/**
 * The styles of a category that the gallery offers, in their order.
 */
public final class TableStyleIDSet {

	private TableStyleIDSet() {
	}

	public static ArrayList<TableStyleIDList> getTableStyleSet(TableStyleCategory category) {
		ArrayList<TableStyleIDList> set = new ArrayList<TableStyleIDList>();
		for (TableStyleIDList id : TableStyleIDList.values()) {
			if (id.getCategory() == category && !id.isOptionalStyle()) {
				set.add(id);
			}
		}
		return set;
	}
}
