/*
 * A process-wide singleton holding one mutable reference to the current book context; getCurrent
 * gives null until setCurrent is first called.
 */
package com.tf.spreadsheet.doc;

/** Holds the context of the book that the views show now. */
public final class BookContextHolder {

	private static final BookContextHolder INSTANCE = new BookContextHolder();
	private BookContextRef current;

	public static BookContextHolder getInstance() {
		return INSTANCE;
	}

	public BookContextRef getCurrent() {
		return current;
	}

	public void setCurrent(BookContextRef ref) {
		current = ref;
	}
}
