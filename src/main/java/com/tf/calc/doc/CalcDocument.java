/*
 * Ties workbook-wide state together. One FormatStore serves as both formatStore and numberFormats.
 * extendedFormats is a live view whose size follows formatStore.formats and which makes a new
 * ExtendedFormat for each get. The formula engine is fetched from the subclass on first use and
 * kept afterwards.
 */
package com.tf.calc.doc;

import com.tf.calc.doc.formula.calculation.Calculator;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.format.ExtendedFormat;
import com.tf.spreadsheet.doc.format.FormatStore;
import com.tf.spreadsheet.doc.formula.FormulaContext;

import java.util.AbstractList;
import java.util.List;

/**
 * A workbook as the calc model sees it: its format store, the extended (cell) formats and number
 * formats of the file formats, its calculator and formula engine. CVBook is the one the program
 * builds.
 */
public abstract class CalcDocument extends SpreadsheetDocument {

	public final FormatStore formatStore = new FormatStore();
	/** The number formats, by the index of the cell format that holds them: the format store. */
	public final FormatStore numberFormats = formatStore;
	/** The cell formats as the file formats' extended formats, each naming its number format. */
	public final List<ExtendedFormat> extendedFormats = new AbstractList<ExtendedFormat>() {
		@Override
		public ExtendedFormat get(int index) {
			// Every read returns a new object, so two reads of one index are never the same
			// instance; a change in the store's size shows at once.
			return new ExtendedFormat(index);
		}

		@Override
		public int size() {
			return formatStore.formats.size();
		}
	};
	public final Calculator calculator;
	private FormulaContext formulaEngine;

	protected CalcDocument() {
		// Built in the base constructor, so Calculator receives this book before any subclass
		// constructor has run.
		calculator = new Calculator((CVBook) this);
	}

	public abstract FormulaContext getFormulaContext();

	/** The book's formula engine (kept, as it keeps the book's sheets for reading formulas). */
	public FormulaContext getFormulaEngine() {
		// Fetched only on first use, so every later caller shares one engine.
		if (formulaEngine == null)
			formulaEngine = getFormulaContext();
		return formulaEngine;
	}
}
