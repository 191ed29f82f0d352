/*
 * Keeps a row's cells by column in a TreeMap, so columns come out in ascending order and
 * getLastColumn is the highest key.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Cell;

import java.util.TreeMap;

/**
 * A sheet row: its cells by column, with the row's height and flags.
 */
public class CVRow extends RowInfo {

	public final TreeMap<Integer, Cell> cells = new TreeMap<Integer, Cell>();

	public Cell getCell(int col) {
		return cells.get(col);
	}

	/** The last column holding a cell, or -1. */
	public int getLastColumn() {
		return cells.isEmpty() ? -1 : cells.lastKey();
	}
}
