/*
 * Pairs a DocumentEvent with the object that raised it; both are fixed at construction.
 */
package com.tf.show.doc.text.event;

/**
 * A text change that can be undone, with where it happened.
 */
public class UndoableEditEvent {

	public final Object source;
	public final DocumentEvent edit;

	public UndoableEditEvent(Object source, DocumentEvent edit) {
		this.source = source;
		this.edit = edit;
	}
}
