/*
 * Holds one BookContext fixed at construction and returns that same object from get; the field
 * cannot be replaced afterwards.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.BookContext;

/** A reference to the context of the book being worked on. */
public class BookContextRef {

	private final BookContext context;

	public BookContextRef(BookContext context) {
		this.context = context;
	}

	public BookContext get() {
		return context;
	}
}
