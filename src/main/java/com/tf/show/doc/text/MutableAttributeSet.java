/*
 * The write side of an attribute set, keyed by ParagraphAttributes' int keys.
 */
package com.tf.show.doc.text;

/**
 * A set of text attributes that can be changed.
 */
public interface MutableAttributeSet {

	void addAttribute(int key, Object value);

	void removeAttribute(int key);
}
