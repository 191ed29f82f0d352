/*
 * Compares a cell's value with one or two formulas evaluated for that cell. Formula references are
 * written for the top-left cell of the rule's range and are moved by the cell's offset from that
 * corner. Only the between and not-between operators use the second formula.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.formula.calculation.Calculator;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.formula.FormulaException;

/**
 * "Cell value is" rule: operator 0 between, 1 not between, 2 equal to, 3 not equal to,
 * 4 greater than, 5 less than, 6 greater than or equal to, 7 less than or equal to.
 */
public class CellValueCFRule extends CFRule {

	public byte operator;
	public String formula1;
	public String formula2;

	public CellValueCFRule(byte operator, String formula1, String formula2) {
		this.operator = operator;
		this.formula1 = formula1;
		this.formula2 = formula2;
	}

	@Override
	public int getType() {
		return TYPE_CELL_VALUE;
	}

	@Override
	public boolean matches(CalcSheet sheet, int row, int col, int top, int left) throws FormulaException, CircularRefException {
		Object v = sheet.getCellValue(row, col);
		// An empty cell never meets the rule, whatever the operator.
		if (v == null)
			return false;
		Calculator calc = sheet.getBook().getCalculator();
		// Moves the formula by the cell's distance from the range's top-left corner, so a relative
		// reference follows each cell of the range.
		Object a = calc.evaluate(sheet, Calculator.moveReferences(formula1, row - top, col - left));
		int c1 = Calculator.compare(v, a);
		if (operator == 0 || operator == 1) {
			Object b = calc.evaluate(sheet, Calculator.moveReferences(formula2, row - top, col - left));
			int c2 = Calculator.compare(v, b);
			// Either order of bounds counts: with value 5, formula1 10 and formula2 1, c1 < 0 and
			// c2 > 0, so the second clause makes 5 inside.
			boolean inside = c1 >= 0 && c2 <= 0 || c1 <= 0 && c2 >= 0;
			return operator == 0 ? inside : !inside;
		}
		switch (operator) {
		case 2: return c1 == 0;
		case 3: return c1 != 0;
		case 4: return c1 > 0;
		case 5: return c1 < 0;
		case 6: return c1 >= 0;
		// Operator 7 and any value outside 0 to 6 fall through to less than or equal to.
		default: return c1 <= 0;
		}
	}
}
