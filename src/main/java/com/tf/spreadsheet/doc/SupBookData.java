/*
 * Holds one SUPBOOK entry's flags, path and sheet names. The owning book and the sheet count are
 * fixed at construction, the other fields are set afterwards, and the sheet names are stored as
 * the array given.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVBook;

/**
 * One SUPBOOK entry: the book's own sheets (internalReferences), add-in functions, or an external
 * workbook with its path and sheet names.
 */
public class SupBookData {

	public final CVBook book;
	public final int sheetCount;
	public boolean internalReferences;
	public boolean addInFunctions;
	public boolean analysisAddIn;
	public VirtualPath virtualPath;
	private String[] sheetNames;

	public SupBookData(CVBook book, int sheetCount) {
		this.book = book;
		this.sheetCount = sheetCount;
	}

	public String[] getSheetNames() {
		return sheetNames;
	}

	public void setSheetNames(String[] names) {
		sheetNames = names;
	}
}
