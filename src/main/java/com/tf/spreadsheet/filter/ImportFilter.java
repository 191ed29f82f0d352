/*
 * Subclasses fill the book given at construction and record, in the unsupported list, whatever
 * they can't carry over.
 */
package com.tf.spreadsheet.filter;

import com.tf.cvcalc.doc.CVBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a file into a book. doFilter says whether the book was filled; an encrypted file throws
 * CVPasswordCheckException (no password) or IllegalPasswordException (a wrong one).
 */
public abstract class ImportFilter extends FileFilter {

	protected final CVBook book;
	protected final List<Object> unsupported = new ArrayList<Object>();

	protected ImportFilter(CVBook book) {
		this.book = book;
	}

	/** The export filter that saves the book back in the format it came in. */
	public abstract int getPreferredExportFilterID();

	public List<Object> getUnSupportedList() {
		// The live list is returned, not a copy, so entries added later show up in it.
		return unsupported;
	}
}
