/*
 * Carries one document change to listeners. offset, length and type are fixed at construction;
 * text and the two attribute lists stay public and writable so they can be filled in afterwards.
 */
package com.tf.show.doc.text.event;

import com.tf.show.doc.text.DefaultStyledDocument;

import java.util.List;

/**
 * A change of a text document: type 0 insert, 1 remove, 2 attributes changed; with the removed
 * text and the attributes before a change, for undoing it.
 */
public class DocumentEvent {

	public final DefaultStyledDocument doc;
	public final int offset;
	public final int length;
	public final int type;
	public String text;
	public List attrList;
	public List paraAttrList;

	public DocumentEvent(DefaultStyledDocument doc, int offset, int length, int type) {
		this.doc = doc;
		this.offset = offset;
		this.length = length;
		this.type = type;
	}
}
