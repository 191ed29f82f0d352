package com.tf.show.doc.text;

/**
 * The element kinds of a text document and its read access.
 */
public abstract class AbstractDocument {

	/** An element of the document's tree. */
	public static class AbstractElement extends TextElement {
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
}
