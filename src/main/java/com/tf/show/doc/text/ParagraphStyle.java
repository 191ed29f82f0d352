/*
 * Paragraph attributes as a set of their own; the source constructor copies a paragraph's entries
 * and its resolve parent.
 */
package com.tf.show.doc.text;

/**
 * The attributes of a paragraph as its level in the shape's style gives them (indent, margin,
 * bullet ...).
 */
public class ParagraphStyle extends SimpleAttributeSet {

	public ParagraphStyle() {
	}

	public ParagraphStyle(TextParagraph source) {
		super(source);
	}
}
