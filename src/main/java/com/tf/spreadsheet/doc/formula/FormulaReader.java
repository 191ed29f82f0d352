/*
 * Keeps a read position into a token array that callers such as ReferenceShifter advance as they
 * walk it.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.SpreadsheetDocument;

import org.apache.poi.util.LittleEndian;

/** Walks a formula in the token form: a two-byte size, then the tokens, read from position 2. */
public class FormulaReader {

	public final SpreadsheetDocument document;
	public final byte[] data;
	/**
	 * Starts past the size word; readByte and skip check no bounds, so reading past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int position = 2;

	public FormulaReader(SpreadsheetDocument document, byte[] data) {
		this.document = document;
		this.data = data;
	}

	/** The size of the tokens (the two bytes before them). */
	public int getLength() {
		return LittleEndian.getUShort(data, 0);
	}

	public byte readByte() {
		return data[position++];
	}

	public void skip(int count) {
		position += count;
	}
}
