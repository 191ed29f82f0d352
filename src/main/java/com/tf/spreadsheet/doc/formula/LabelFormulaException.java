/*
 * Carries a failed reading or rendering of a formula's tokens as a formula error.
 */
package com.tf.spreadsheet.doc.formula;

/** A formula that cannot be read into, or worked through from, its tokens. */
public class LabelFormulaException extends FormulaException {

	public LabelFormulaException(String message) {
		super(message);
	}
}
