/*
 * Receives one callback per kind of change: insertion, removal or attribute change.
 */
package com.tf.show.doc.text.event;

/**
 * Told of every change of a text document.
 */
public interface DocumentEventListener {

	void onInsertUpdate(DocumentEvent event);

	void onRemoveUpdate(DocumentEvent event);

	void onChangeUpdate(DocumentEvent event);
}
