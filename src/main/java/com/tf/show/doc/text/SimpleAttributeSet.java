/*
 * Adds to TextParagraph's keyed attribute map the calls that change it, merge or remove whole
 * sets, and set the parent through which missing keys resolve.
 */
package com.tf.show.doc.text;

import java.util.Map;

/**
 * A changeable set of text attributes.
 */
public class SimpleAttributeSet extends TextParagraph implements TextAttributes {

	public SimpleAttributeSet() {
	}

	public SimpleAttributeSet(TextParagraph source) {
		// A null source gives an empty set with no parent. Otherwise Map.putAll copies the
		// mappings, so the values themselves and the parent object are shared with the source.
		if (source != null) {
			attributes.putAll(source.attributes);
			parent = source.parent;
		}
	}

	@Override
	public void addAttribute(int key, Object value) {
		// A null value removes the key, so the map never holds null and a null from getAttribute
		// always means undefined.
		if (value == null) {
			removeAttribute(key);
		} else {
			attributes.put(Integer.valueOf(key), value);
		}
	}

	/** Adds (overwrites with) every attribute the other set itself defines. */
	public void addAttributes(TextParagraph other) {
		if (other != null) {
			attributes.putAll(other.attributes);
		}
	}

	@Override
	public void removeAttribute(int key) {
		attributes.remove(Integer.valueOf(key));
	}

	/** Removes every attribute the other set defines; with itself, empties this set. */
	public void removeAttributes(TextParagraph other) {
		// Removing entries while iterating this same map would throw
		// ConcurrentModificationException, so the self case clears the map instead.
		if (other == this) {
			attributes.clear();
		} else if (other != null) {
			for (Map.Entry<Integer, Object> e : other.attributes.entrySet()) {
				attributes.remove(e.getKey());
			}
		}
	}

	public void setResolveParent(TextParagraph parent) {
		this.parent = parent;
	}

	public SimpleAttributeSet copy() {
		return new SimpleAttributeSet(this);
	}
}
