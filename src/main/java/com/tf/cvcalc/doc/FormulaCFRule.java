/*
 * Matches a cell when a formula, with its references moved by the cell's offset from the range's
 * top-left corner, evaluates to true.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.formula.calculation.Calculator;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.formula.FormulaException;

/**
 * "Formula is" rule: the cell meets it when the formula comes out true.
 */
public class FormulaCFRule extends CFRule {

	public String formula;

	public FormulaCFRule(String formula) {
		this.formula = formula;
	}

	@Override
	public int getType() {
		return TYPE_FORMULA;
	}

	@Override
	public boolean matches(CalcSheet sheet, int row, int col, int top, int left) throws FormulaException, CircularRefException {
		Object v = sheet.getBook().getCalculator().evaluate(sheet, Calculator.moveReferences(formula, row - top, col - left));
		// TRUE or any non-zero number matches; text, zero, null and any other result do not.
		return Boolean.TRUE.equals(v) || v instanceof Double && ((Double) v).doubleValue() != 0;
	}
}
