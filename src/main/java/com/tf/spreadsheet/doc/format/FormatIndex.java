/*
 * Wraps the index of one of the book's cell formats.
 */
package com.tf.spreadsheet.doc.format;

/** The index of one of the book's cell formats, as a row or a cell names its format. */
public class FormatIndex {

	public final int index;

	public FormatIndex(int index) {
		this.index = index;
	}
}
