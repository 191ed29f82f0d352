/*
 * Stores attributes under Integer keys in a HashMap and reads them through a chain of parent sets;
 * SimpleAttributeSet adds the calls that change them.
 */
package com.tf.show.doc.text;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of text attributes, keyed by the numbers ParagraphAttributes names, that resolves an
 * attribute it doesn't hold through its parent (a run through its paragraph, a paragraph through
 * the document's defaults).
 */
public class TextParagraph implements java.io.Serializable {

	final Map<Integer, Object> attributes = new HashMap<Integer, Object>();
	TextParagraph parent;

	/** The attribute, resolved through the parents; null if none defines it. */
	public Object getAttribute(int key) {
		// The nearest set with a non-null value wins, so a run that defines a key hides its
		// paragraph's value for that key.
		for (TextParagraph p = this; p != null; p = p.parent) {
			Object v = p.attributes.get(Integer.valueOf(key));
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Whether this set itself defines the attribute. */
	public boolean isDefined(int key) {
		return attributes.containsKey(Integer.valueOf(key));
	}

	/** Whether this set or one of its parents defines the attribute. */
	public boolean hasAttribute(int key) {
		return getAttribute(key) != null;
	}

	@Override
	public boolean equals(Object o) {
		// Equality needs equal maps and the very same parent object. hashCode uses only the map,
		// which stays consistent because equal sets always have equal maps.
		return o instanceof TextParagraph && attributes.equals(((TextParagraph) o).attributes)
			&& parent == ((TextParagraph) o).parent;
	}

	@Override
	public int hashCode() {
		return attributes.hashCode();
	}
}
