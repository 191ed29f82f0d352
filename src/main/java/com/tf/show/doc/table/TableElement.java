/*
 * Base of every table element: it keeps the element's local name and an insertion-ordered map of
 * named values. Storing null removes the name instead of keeping a null, so hasAttribute is true
 * only for names holding a non-null value.
 */
package com.tf.show.doc.table;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element of a table (DrawingML a:tbl and its parts): its local name and its attributes and
 * child elements by name.
 */
public class TableElement {

	private final String localName;
	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	public TableElement(String localName) {
		this.localName = localName;
	}

	public String getLocalName() {
		return localName;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/** Sets the attribute, or removes it for null. */
	public void setAttribute(String name, Object value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}
}
