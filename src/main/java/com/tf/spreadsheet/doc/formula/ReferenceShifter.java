/*
 * Updates cell and area tokens in place while a FormulaReader walks a formula, and steps over
 * every other token, leaving the reader just past each one.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.SheetRefTable;

import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

/**
 * Moves the references of a formula in the token form in place, at the reader's position (just
 * after the token's id). A cell is a row (two bytes) and a column (14 bits, then the column's and
 * the row's relative flags); only the parts that are relative move. A token in the relative form
 * (tRefN, tAreaN) already holds offsets from its cell, which stay.
 */
public class ReferenceShifter {

	/** Moves a tRef's or tRefN's cell by rows and columns (references before minRow or minCol stay). */
	public static void shiftReference(SheetRefTable table, FormulaReader reader, int minRow, int minCol, int cols,
			int rows, boolean relative, boolean absoluteToo) {
		// A relative-form token is left alone, but its 4 bytes are still skipped so the reader
		// stays on token boundaries.
		if (!relative)
			shiftCell(reader.data, reader.position, reader.position + 2, minRow, minCol, cols, rows, absoluteToo);
		reader.skip(4);
	}

	/** Moves a tArea's or tAreaN's first and last cells by rows and columns. */
	public static void shiftArea(FormulaReader reader, int cols, int rows, boolean relative) {
		int p = reader.position;
		if (!relative) {
			// A tArea stores first row, last row, first column, last column, so the first cell
			// sits at p and p + 4 and the last at p + 2 and p + 6; minimums of 0 let every
			// relative part move.
			shiftCell(reader.data, p, p + 4, 0, 0, cols, rows, false);
			shiftCell(reader.data, p + 2, p + 6, 0, 0, cols, rows, false);
		}
		reader.skip(8);
	}

	/** Steps over the token whose id was just read. */
	public static void skipToken(FormulaReader reader, byte id) {
		// POI reparses the token from its id byte, one position back, to learn its full size; the
		// id is already consumed, hence the minus one.
		Ptg ptg = Ptg.createPtg(new LittleEndianByteArrayInputStream(reader.data, reader.position - 1));
		reader.skip(ptg.getSize() - 1);
	}

	private static void shiftCell(byte[] data, int rowAt, int colAt, int minRow, int minCol, int cols, int rows,
			boolean absoluteToo) {
		int row = LittleEndian.getUShort(data, rowAt);
		int col = LittleEndian.getUShort(data, colAt);
		// Bit 15 of the column word flags a relative row, bit 14 a relative column, and the low 14
		// bits hold the column. Example: row 4 with column word 0xC002, moved 2 rows and 1 column,
		// gives row 6 and 0xC003.
		if ((absoluteToo || (col & 0x8000) != 0) && row >= minRow)
			LittleEndian.putUShort(data, rowAt, row + rows);
		if ((absoluteToo || (col & 0x4000) != 0) && (col & 0x3FFF) >= minCol)
			LittleEndian.putUShort(data, colAt, (col & 0xC000) | ((col & 0x3FFF) + cols));
	}
}
