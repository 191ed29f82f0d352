/*
 * Carries a numeric error code with the failure and puts it both in the message and in the public
 * errorCode field.
 */
package com.tf.show.filter;

/**
 * A failure to read or write a presentation. Codes: 1004 encrypted binary file, 1104 encrypted
 * OOXML file, 1006 wrong password or unsupported encryption, 1012 no password given, 1001 a file
 * that is no presentation or is damaged.
 */
public class ShowFilterException extends Exception {

	public int errorCode;

	public ShowFilterException(int errorCode) {
		super("show filter error " + errorCode);
		this.errorCode = errorCode;
	}

	/**
	 * Keeps the underlying exception as the cause alongside the code.
	 */
	public ShowFilterException(int errorCode, Throwable cause) {
		super("show filter error " + errorCode, cause);
		this.errorCode = errorCode;
	}
}
