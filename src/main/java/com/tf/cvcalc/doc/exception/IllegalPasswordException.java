/*
 * Unchecked; CVXlsLoader throws it when an encrypted file fails to open even though a password was
 * given.
 */
package com.tf.cvcalc.doc.exception;

/**
 * The password given for an encrypted workbook is wrong.
 */
public class IllegalPasswordException extends RuntimeException {

	public IllegalPasswordException() {
		super("wrong password");
	}
}
