/*
 * An ArrayList of table elements that can build a deep copy of itself.
 */
package com.tf.show.doc.table;

import java.util.ArrayList;

/**
 * The rows of a table, or the cells of a row.
 */
public class TableElementList<E extends TableElement> extends ArrayList<E> {

	/** A copy of the list whose rows and cells are copies too (with their text), for undoing. */
	@SuppressWarnings("unchecked")
	public TableElementList<E> copyList() {
		TableElementList<E> copy = new TableElementList<E>();
		for (E e : this) {
			// Rows and cells are copied with their text; any other element, such as a grid column,
			// is added as the same object.
			copy.add(e instanceof TableRow ? (E) ((TableRow) e).copyRow(true)
					: e instanceof TableCell ? (E) ((TableCell) e).copyCell(true) : e);
		}
		return copy;
	}
}
