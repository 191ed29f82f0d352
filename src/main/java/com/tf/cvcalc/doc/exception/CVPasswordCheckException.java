/*
 * Unchecked, so it passes up through doFilter; CVXlsLoader throws it when an encrypted file
 * arrives with no password in the context.
 */
package com.tf.cvcalc.doc.exception;

/**
 * The workbook is encrypted and no password was given: the loader asks for one and reads again.
 */
public class CVPasswordCheckException extends RuntimeException {

	public CVPasswordCheckException() {
		super("password required");
	}
}
