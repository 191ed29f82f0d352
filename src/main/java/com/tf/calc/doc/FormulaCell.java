/*
 * Keeps a formula cell's text, position and sheet, and builds the token form lazily: getFormula
 * asks the document's formula engine for it once, then returns the same array until setFormula
 * clears the read flag. A document set on the cell takes the place of the sheet's document.
 * isDetached and copy let callers tell a moved or replaced cell from the one the sheet holds.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.Cell;

/**
 * A cell holding a formula (kept without its '=') and the last value calculated for it. The
 * formula is also kept in the .xls file format's token form (a two-byte size, then BIFF8 parsed
 * tokens), made from the text through POI's parser, which the sorter shifts in place.
 */
public class FormulaCell extends Cell {

	private String formula;
	private int row;
	private int column;
	public final CalcSheet sheet;
	private int options;
	/** The formula's tokens, made when first asked for; null when the text could not be read. */
	private byte[] tokens;
	/**
	 * Kept apart from tokens being null, so a formula that could not be read is not parsed again
	 * on every call.
	 */
	private boolean tokensRead;
	/** Set while the cell is moved (CalcSheet.detachFormula): its row and column stay as they were. */
	boolean detached;
	private CalcDocument document;

	public FormulaCell(CalcSheet sheet, int row, int column, String formula) {
		this.sheet = sheet;
		this.row = row;
		this.column = column;
		this.formula = formula;
	}

	public String getFormulaText() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
		// Only the flag is cleared; the old tokens stay until the next getFormula replaces them.
		tokensRead = false;
	}

	/** The formula in the token form, kept in the cell (a change made in it stays); null when it cannot be read so. */
	public byte[] getFormula() {
		if (!tokensRead) {
			CalcDocument doc = document != null ? document : sheet.getDocument();
			// The sheet index and row are passed with the text because the token form depends on
			// where the formula sits.
			tokens = doc.getFormulaEngine().tokens(formula, sheet.getSheetIndex(), row);
			tokensRead = true;
		}
		return tokens;
	}

	/** Takes the formula's text as the formula engine's builder gave it from the tokens. */
	public void setParsedFormula(CalcDocument document, String built) {
		this.document = document;
		formula = built;
	}

	public void setDocument(CalcDocument document) {
		this.document = document;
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
		// Also true once the sheet holds a different object at this cell's row and column, such as
		// after the cell has been replaced.
		return detached || sheet.getCell(row, column) != this;
	}

	@Override
	public String getEditText(CVBook book) {
		return "=" + formula;
	}

	@Override
	public Cell copy() {
		// The copy starts with no tokens read, so its first getFormula builds them again from the
		// text.
		FormulaCell c = new FormulaCell(sheet, row, column, formula);
		c.type = type;
		c.value = value;
		c.formatIndex = formatIndex;
		return c;
	}
}
