/*
 * Unchecked, so filters can throw it through methods that declare nothing; the error type is fixed
 * when it is thrown.
 */
package com.tf.spreadsheet.filter;

/**
 * A file that a filter can't read or write; errorType 6 is a format that is not supported.
 */
public class ConversionException extends RuntimeException {

	public final int errorType;

	public ConversionException(int errorType, Throwable cause) {
		super(cause);
		this.errorType = errorType;
	}
}
