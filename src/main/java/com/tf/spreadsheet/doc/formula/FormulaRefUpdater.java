/*
 * Rewrites the token bytes of one formula for an insertion or deletion of rows or columns,
 * building one POI shifter for each sheet in the span.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CellRange;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.FormulaShifter;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

/**
 * Moves the references of a formula kept as an .xls token array (BIFF8 parsed expression) after
 * rows or columns of a sheet are inserted or deleted, in place (POI's FormulaShifter).
 */
public final class FormulaRefUpdater {

	private FormulaRefUpdater() {
	}

	/**
	 * Moves the references into the cells after the range start on the sheets first to last by
	 * key rows (isRowWise) or columns: inserted (key above 0) at the range, or deleted (below 0)
	 * with the range; references into deleted cells become #REF!.
	 */
	public static void update(CVBook book, byte[] data, int firstSheet, int lastSheet, CellRange range, int key,
			boolean isRowWise) {
		// The whole array is read as tokens, with no two-byte size word in front, unlike the form
		// FormulaContext.tokens writes.
		Ptg[] tokens = Ptg.readTokens(data.length, new LittleEndianByteArrayInputStream(data));
		SpreadsheetVersion version = SpreadsheetVersion.EXCEL97;
		for (int sheet = firstSheet; sheet <= lastSheet; sheet++) {
			String name = book.getSheet(sheet).getName();
			// Example: inserting 3 rows at row 5 moves rows 5 onward down 3, so row 5 becomes row
			// 8; deleting 2 rows at row 5 moves rows 7 onward up 2, covering rows 5 and 6.
			FormulaShifter shifter = isRowWise
					? FormulaShifter.createForRowShift(sheet, name, key > 0 ? range.firstRow : range.firstRow - key,
							version.getLastRowIndex(), key, version)
					: FormulaShifter.createForColumnShift(sheet, name, key > 0 ? range.firstCol : range.firstCol - key,
							version.getLastColumnIndex(), key, version);
			shifter.adjustFormula(tokens, sheet);
		}
		// Written back over the same bytes from offset 0, so the array must hold the shifted
		// tokens' encoding.
		Ptg.serializePtgs(tokens, data, 0);
	}
}
