/*
 * Reports a bad offset; the message gets " at " and the offset appended.
 */
package com.tf.show.doc.text;

/**
 * An offset outside the text of a document.
 */
public class BadLocationException extends Exception {

	public final int offset;

	public BadLocationException(String message, int offset) {
		super(message + " at " + offset);
		this.offset = offset;
	}
}
