/*
 * Extends Swing's UndoManager with two calls the editor uses, one for open compound edits and one
 * for sheet deletion.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * The editor's undo history: it listens to the book view's edits and undoes or redoes them one
 * command at a time.
 */
public class UndoManager extends javax.swing.undo.UndoManager {

	/** Closes a compound edit that is still open, so that it is undone as one step. */
	public synchronized void commitPending() {
		UndoableEdit last = lastEdit();
		// An open CompoundEdit as the last edit would take in every edit added after it; once
		// ended, it refuses them, and they become steps of their own.
		if (last instanceof CompoundEdit && ((CompoundEdit) last).isInProgress())
			((CompoundEdit) last).end();
	}

	/** The edits hold the sheet that is about to go; none of them can be undone after that. */
	public synchronized void beforeSheetDelete(CalcSheet sheet) {
		// Clears the whole history, undo and redo alike, whatever sheet is passed.
		discardAllEdits();
	}
}
