/*
 * Declares the document operations the text code relies on: reading length and text, finding the
 * paragraph or run at an offset, editing, and setting run or paragraph attributes over a range.
 */
package com.tf.show.doc.text;

/**
 * A text document whose characters and paragraphs carry attributes.
 */
public interface StyledDocument {

	int getLength();

	String getText(int offset, int length) throws BadLocationException;

	TextElement getParagraphElement(int offset);

	TextElement getCharacterElement(int offset);

	void insertString(int offset, String text, TextParagraph attributes) throws BadLocationException;

	void remove(int offset, int length) throws BadLocationException;

	void setCharacterAttributes(int offset, int length, TextParagraph attributes, boolean replace);

	void setParagraphAttributes(int offset, int length, TextParagraph attributes, boolean replace);

	/** A copy of the range [start, end) as a document of its own. */
	DefaultStyledDocument getRangeDocument(int start, int end);
}
