/*
 * Two public characters that readRecord reads on every record; the quote defaults to a double
 * quote and the delimiter is fixed at creation.
 */
package com.tf.cvcalc.doc.dex;

/**
 * How a text file splits into cells: the delimiter between fields and the quote around a field
 * that holds delimiters or line breaks.
 */
public class TextImportDelimitInfo {

	public char delimiter;
	public char textQualifier = '"';

	public TextImportDelimitInfo(char delimiter) {
		this.delimiter = delimiter;
	}
}
