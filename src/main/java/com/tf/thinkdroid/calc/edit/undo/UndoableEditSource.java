/*
 * Lets a view register and remove the listeners that receive each undoable edit it makes, such as
 * the editor's undo history.
 */
package com.tf.thinkdroid.calc.edit.undo;

import javax.swing.event.UndoableEditListener;

/**
 * A view that reports the undoable edits made through it to its listeners (the editor's undo
 * manager).
 */
public interface UndoableEditSource {

	void addUndoableEditListener(UndoableEditListener l);

	void removeUndoableEditListener(UndoableEditListener l);
}
