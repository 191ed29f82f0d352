/*
 * The context must be set before doFilter: subclasses read the protected field, which stays null
 * until setFileFilterContext.
 */
package com.tf.spreadsheet.filter;

/**
 * Reads or writes a workbook file; the context says which file and holds the book and password.
 */
public abstract class FileFilter {

	protected FileFilterContext context;

	public void setFileFilterContext(FileFilterContext context) {
		this.context = context;
	}

	/** Says whether the file was read or written. */
	public abstract boolean doFilter();
}
