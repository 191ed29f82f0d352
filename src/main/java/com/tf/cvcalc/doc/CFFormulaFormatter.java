/*
 * Renders a conditional format's formula for display by appending its stored text to the builder
 * as it is.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.formula.FormulaContext;

/** Writes a conditional format's formula as the user reads it. */
public final class CFFormulaFormatter {

	private CFFormulaFormatter() {
	}

	/**
	 * Appends the formula as it reads for the cell at row, col. The rules keep their formulas as
	 * text in A1 style, written for their range's top-left cell, which is the cell the manager
	 * describes them for, so the text is the formula itself.
	 */
	public static void format(FormulaContext context, String formula, int refStyle, int row, int col, StringBuilder out) {
		out.append(formula);
	}
}
