package com.tf.spreadsheet.filter;

import com.tf.cvcalc.doc.CVBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a file into a book. doFilter says whether the book was filled; an encrypted file throws
 * CVPasswordCheckException (no password) or IllegalPasswordException (a wrong one).
 */
public abstract class ImportFilter {

	protected final CVBook book;
	protected FileFilterContext context;
	protected final List<Object> unsupported = new ArrayList<Object>();

	protected ImportFilter(CVBook book) {
		this.book = book;
	}

	public void setFileFilterContext(FileFilterContext context) {
		this.context = context;
	}

	public abstract boolean doFilter();

	/** The export filter that saves the book back in the format it came in. */
	public abstract int getPreferredExportFilterID();

	public List<Object> getUnSupportedList() {
		return unsupported;
	}
}
