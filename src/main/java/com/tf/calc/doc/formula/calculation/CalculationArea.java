/*
 * Holds one fixed rectangle of cells on a sheet, given by sheet index and start and end row and
 * column, stored as given without ordering or checking.
 */
package com.tf.calc.doc.formula.calculation;

/** Cells of a sheet whose change the formulas must follow (cells cut and pasted). */
public class CalculationArea {

	public final int sheetIndex;
	public final int startRow;
	public final int startCol;
	public final int endRow;
	public final int endCol;

	public CalculationArea(int sheetIndex, int startRow, int startCol, int endRow, int endCol) {
		this.sheetIndex = sheetIndex;
		this.startRow = startRow;
		this.startCol = startCol;
		this.endRow = endRow;
		this.endCol = endCol;
	}
}
