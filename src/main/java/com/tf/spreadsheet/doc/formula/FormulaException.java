/*
 * Carries a formula error as the exception message, so getMessage gives the error value shown.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A formula that can't be read (a syntax error) or whose calculation gives an error value; the
 * message is the error value that the cell shows (#DIV/0!, #VALUE!, #REF!, #NAME?, #N/A, #NUM!).
 */
public class FormulaException extends Exception {

	public FormulaException(String error) {
		super(error);
	}
}
