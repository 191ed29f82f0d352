/*
 * Holds the number format index of a cell format as the file formats store it.
 */
package com.tf.spreadsheet.doc.format;

/** A cell format as the file formats keep it: it names its number format by index. */
public class ExtendedFormat {

	public final int numberFormatIndex;

	public ExtendedFormat(int numberFormatIndex) {
		this.numberFormatIndex = numberFormatIndex;
	}
}
