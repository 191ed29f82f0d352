/*
 * A single callback that receives each undoable edit as it happens.
 */
package com.tf.show.doc.text.event;

/**
 * Hears the changes of a text document that can be undone.
 */
public interface UndoableEditListener {

	void undoableEditHappened(UndoableEditEvent event);
}
