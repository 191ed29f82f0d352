/*
 * Wraps the BookContext given at construction and returns it from getBookContext;
 * SpreadsheetApplication keeps these services in a list.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.BookContext;

/** An open workbook as the spreadsheet program keeps it. */
public class BookService {

	private final BookContext context;

	public BookService(BookContext context) {
		this.context = context;
	}

	public BookContext getBookContext() {
		return context;
	}
}
