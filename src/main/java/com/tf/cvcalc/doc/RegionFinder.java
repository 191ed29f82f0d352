/*
 * Grows a range from one cell, one side at a time, until no filled cell lies in the strip just
 * outside any side. The strips reach one line past the corners, so a filled cell touching only
 * diagonally still joins the region. setSheet must be called before findRegion.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;

/**
 * Finds the data region around a cell: the smallest range holding it that no filled cell touches
 * from outside, edges and corners included.
 */
public class RegionFinder {

	private CalcSheet sheet;

	public void setSheet(CalcSheet sheet) {
		this.sheet = sheet;
	}

	public CellRange findRegion(int row, int col) {
		CellRange r = new CellRange(row, col);
		// The loop runs again after any growth, because a side that has moved can bring new
		// neighbours next to the other sides.
		boolean grown = true;
		while (grown) {
			grown = false;
			// The top and left strips are skipped at row or column 0; the bottom and right have no
			// such test, because filled caps rows at the sheet's last row and so finds nothing
			// below it.
			if (r.firstRow > 0 && filled(r.firstRow - 1, r.firstCol - 1, r.firstRow - 1, r.lastCol + 1)) {
				r.firstRow--;
				grown = true;
			}
			if (filled(r.lastRow + 1, r.firstCol - 1, r.lastRow + 1, r.lastCol + 1)) {
				r.lastRow++;
				grown = true;
			}
			if (r.firstCol > 0 && filled(r.firstRow - 1, r.firstCol - 1, r.lastRow + 1, r.firstCol - 1)) {
				r.firstCol--;
				grown = true;
			}
			if (filled(r.firstRow - 1, r.lastCol + 1, r.lastRow + 1, r.lastCol + 1)) {
				r.lastCol++;
				grown = true;
			}
		}
		// Example: with A1, B1 and B2 filled and the search starting at (0, 0), the bottom strip
		// (row 1, columns -1 to 1) holds B2, and the right strip then holds B1. The next pass
		// finds row 2 and column 2 empty, so the region is (0,0)-(1,1).
		return r;
	}

	private boolean filled(int firstRow, int firstCol, int lastRow, int lastCol) {
		// Negative starts from the strips are clamped to 0; the column end is not clamped, so the
		// right strip only checks one column past the range.
		for (int row = Math.max(0, firstRow); row <= Math.min(lastRow, sheet.getLastRow()); row++)
			for (int col = Math.max(0, firstCol); col <= lastCol; col++)
				if (!sheet.isEmptyCell(row, col))
					return true;
		return false;
	}
}
