/*
 * Holds one link as a cell range and its address text, both public and changeable;
 * HyperlinkManager searches these ranges, and the loader builds one per link it reads from a file.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

/**
 * A link on a range of cells: a URL, a mail address, a file or a place in the book.
 */
public class Hyperlink {

	public CellRange range;
	public String address;

	public Hyperlink(CellRange range, String address) {
		this.range = range;
		this.address = address;
	}
}
