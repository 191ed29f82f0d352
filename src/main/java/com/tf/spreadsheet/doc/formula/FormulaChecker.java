/*
 * Checks whether a formula in the token form refers to anything outside itself.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.SpreadsheetDocument;

import org.apache.poi.ss.formula.ptg.OperandPtg;
import org.apache.poi.ss.formula.ptg.Ptg;

/** What a formula in the token form holds. */
public class FormulaChecker {

	/** Whether the formula refers to no cell, range or name (its value is the same wherever it is); false when it cannot be read. */
	public static boolean isConstant(SpreadsheetDocument document, byte[] formula) {
		if (formula == null)
			return false;
		try {
			// Any operand token (a cell, range or name reference) makes it non-constant; a token
			// array that POI cannot read counts as not constant rather than throwing.
			for (Ptg ptg : FormulaContext.readTokens(formula))
				if (ptg instanceof OperandPtg)
					return false;
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
