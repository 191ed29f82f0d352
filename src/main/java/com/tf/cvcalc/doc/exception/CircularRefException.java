/*
 * Checked and carrying only the cell text as its message; formula entry and recalculation throw
 * it.
 */
package com.tf.cvcalc.doc.exception;

/**
 * A formula that refers, directly or through other cells, to its own cell.
 */
public class CircularRefException extends Exception {

	public CircularRefException(String cell) {
		super(cell);
	}
}
