/*
 * Holds an error code plus a numeric detail, a message or a causing Throwable, depending on the
 * constructor used.
 */
package com.fendavio.office.namager.shared;

/**
 * Store error code and its cause
 * 
 */
public final class ErrorInfo {

	/** Error code */
	public int code;

	/** Extra information */
	public long longValue;

	/** Error message */
	public String message;

	/** Throwable */
	public Throwable cause;

	ErrorInfo(int code) {
		// Sets longValue to -1 here; the String and Throwable constructors leave it at 0.
		this(code, -1);
	}

	ErrorInfo(int code, long longValue) {
		this(code, longValue, null);
	}

	private ErrorInfo(int code, long longValue, String message) {
		this.code = code;
		this.longValue = longValue;
		this.message = message;
	}

	ErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	ErrorInfo(int code, Throwable cause) {
		this.code = code;
		this.cause = cause;
	}

}
