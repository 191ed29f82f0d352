/*
 * Gives a text document its element kinds and read operations, and builds caret movement around
 * fields on top of getCharacterElement. A field is a whole character run carrying a FIELD
 * attribute, so its bounds are that run's bounds. Subclasses supply the length, the text and the
 * run lookup; getElement and the boundary methods only forward to them.
 */
package com.tf.show.doc.text;

/**
 * The element kinds of a text document and its read access.
 */
public abstract class AbstractDocument {

	/** An element of the document's tree. */
	public static class AbstractElement extends TextElement {
		/**
		 * The constructor is package-private, as are the subclasses' constructors, so only code in
		 * this package builds elements.
		 */
		AbstractElement(TextElement parent, TextParagraph attributes, int start, int end) {
			super(parent, attributes, start, end);
		}
	}

	/** An element holding others: the root and the paragraphs. */
	public static class BranchElement extends AbstractElement {
		BranchElement(TextElement parent, TextParagraph attributes, int start, int end) {
			super(parent, attributes, start, end);
		}
	}

	/** A run of characters with the same attributes. */
	public static class LeafElement extends AbstractElement {
		LeafElement(TextElement parent, TextParagraph attributes, int start, int end) {
			super(parent, attributes, start, end);
		}
	}

	/** The number of characters, without the final paragraph mark. */
	public abstract int getLength();

	public abstract String getText(int offset, int length) throws BadLocationException;

	/** The run of characters that holds the offset. */
	public abstract TextElement getCharacterElement(int offset);

	public TextElement getElement(int offset) {
		return getCharacterElement(offset);
	}

	/** The start of the field (a run with field data) that holds the offset, else the offset. */
	public int getFieldStart(int offset, FieldData field) {
		// For a field run [4, 6) and offset 5 this gives 4 and getFieldEnd gives 6; in a run
		// without a field both return the offset unchanged.
		TextElement e = getCharacterElement(offset);
		return ParagraphAttributes.getField(e) != null ? e.getStartOffset() : offset;
	}

	/** The end of the field that holds the offset, else the offset. */
	public int getFieldEnd(int offset, FieldData field) {
		TextElement e = getCharacterElement(offset);
		return ParagraphAttributes.getField(e) != null ? e.getEndOffset() : offset;
	}

	/** Where a caret moving forward out of a field at the offset stops. */
	public int getNextBoundary(int offset, FieldData field) {
		return getFieldEnd(offset, field);
	}

	public int getPreviousBoundary(int offset, FieldData field) {
		return getFieldStart(offset, field);
	}
}
