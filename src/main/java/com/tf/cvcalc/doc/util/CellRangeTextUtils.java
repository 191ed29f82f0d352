/*
 * Walks the range row by row and appends each cell's shown text; empty cells add nothing but still
 * get their tab.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;

/**
 * A range's cells as text, the way they show: a tab between cells, a line break after each row;
 * trailing empty rows and columns are left out.
 */
public class CellRangeTextUtils {

	public static String getText(CVSheet sheet, CellRange range) {
		// Clamping to the sheet's last row and column drops empty trailing lines; a range wholly
		// beyond them gives an empty string.
		int lastRow = Math.min(range.lastRow, sheet.getLastRow());
		int lastCol = Math.min(range.lastCol, sheet.getLastColumn());
		StringBuilder sb = new StringBuilder();
		for (int r = range.firstRow; r <= lastRow; r++) {
			for (int c = range.firstCol; c <= lastCol; c++) {
				// The tab goes before every cell but the first, so a row of three cells holds two
				// tabs.
				if (c > range.firstCol)
					sb.append('\t');
				sb.append(sheet.getDisplayValue(r, c));
			}
			// Every row, the last included, ends with a line break.
			sb.append('\n');
		}
		return sb.toString();
	}
}
