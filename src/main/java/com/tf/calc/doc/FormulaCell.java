package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.Cell;

/**
 * A cell holding a formula (kept without its '=') and the last value calculated for it.
 */
public class FormulaCell extends Cell {

	private String formula;
	private int row;
	private int column;
	public final CalcSheet sheet;
	private int options;

	public FormulaCell(CalcSheet sheet, int row, int column, String formula) {
		this.sheet = sheet;
		this.row = row;
		this.column = column;
		this.formula = formula;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getOptions() {
		return options;
	}

	@Override
	public boolean isFormula() {
		return true;
	}

	@Override
	public boolean isDetached() {
		return sheet.getCell(row, column) != this;
	}

	@Override
	public String getEditText(CVBook book) {
		return "=" + formula;
	}

	@Override
	public Cell copy() {
		FormulaCell c = new FormulaCell(sheet, row, column, formula);
		c.type = type;
		c.value = value;
		c.formatIndex = formatIndex;
		return c;
	}
}
