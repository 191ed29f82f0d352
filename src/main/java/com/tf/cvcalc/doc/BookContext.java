/*
 * Holds a string-keyed property map for one book. The constructor registers the context with the
 * book, so the book and this object point at each other.
 */
package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties that the loading and saving code keeps with a book (the filter that read it, ...).
 */
public class BookContext {

	private final CVBook book;
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public BookContext(CVBook book) {
		this.book = book;
		// A later context for the same book replaces this one in the book.
		book.setBookContext(this);
	}

	public CVBook getBook() {
		return book;
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}
}
