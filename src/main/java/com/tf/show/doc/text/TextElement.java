/*
 * Holds one node of a document's element tree: an attribute set, a range of offsets and ordered
 * children. Depth in the tree decides the role: the root is at the top, paragraphs sit directly
 * below it and runs below those. getParagraph relies on that shape to find a run's paragraph.
 */
package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a text document: the root, a paragraph or a run of characters with the same
 * attributes, covering the offsets [start, end).
 */
public class TextElement implements java.io.Serializable {

	final TextElement parentElement;
	final TextParagraph attributes;
	final List<TextElement> children = new ArrayList<TextElement>();
	/**
	 * start and end stay writable within the package, unlike the tree links and the attribute set.
	 */
	int start;
	int end;

	TextElement(TextElement parent, TextParagraph attributes, int start, int end) {
		this.parentElement = parent;
		this.attributes = attributes;
		this.start = start;
		this.end = end;
	}

	public int getStartOffset() {
		return start;
	}

	public int getEndOffset() {
		return end;
	}

	/** The attributes of the element, resolving through its paragraph's. */
	public TextParagraph getAttributes() {
		return attributes;
	}

	/** The attributes of the paragraph the element is in. */
	public TextParagraph getParagraph() {
		TextElement e = this;
		// Climbs until the parent is the root. A run therefore returns its paragraph's set, a
		// paragraph returns its own, and the root returns its own.
		while (e.parentElement != null && e.parentElement.parentElement != null) {
			e = e.parentElement;
		}
		return e.attributes;
	}

	public int getElementCount() {
		return children.size();
	}

	public TextElement getElement(int index) {
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	/** Whether the element's own attributes define the key. */
	public boolean hasAttribute(int key) {
		// Only the element's own set is checked; TextParagraph.hasAttribute would also look
		// through its parents.
		return attributes.isDefined(key);
	}

	/** Sets the outline level of the element (a paragraph). */
	public void setLevel(int level) {
		attributes.attributes.put(Integer.valueOf(ParagraphAttributes.LEVEL), Integer.valueOf(level));
	}

	/** The outline level of the element's paragraph. */
	public int getLevel() {
		return ParagraphAttributes.getIndentLevel(getParagraph());
	}
}
