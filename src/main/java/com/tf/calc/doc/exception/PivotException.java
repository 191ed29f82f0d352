/*
 * Unchecked exception that carries only a message, so callers can throw it without declaring it.
 */
package com.tf.calc.doc.exception;

/** An edit that a pivot table on the sheet does not allow (it would change the table's cells). */
public class PivotException extends RuntimeException {
	public PivotException(String message) {
		super(message);
	}
}
