/*
 * Extends the Swing undo manager with nested compound edits, a suspend count and change listeners.
 * Edits arrive through addEdit. While suspended they are dropped. While a begin is unmatched they
 * are gathered into the open compound. Otherwise they are recorded at once. The outermost end
 * closes the compound and records it, and every recorded edit, undo, redo and discard notifies the
 * listeners on the calling thread. Begin and end calls must pair up, and so must suspend and
 * resume.
 */
package com.tf.drawing.undo;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The undo history of the shapes of a document. Edits made between a begin and its end become one
 * compound edit, undone in one step; while suspended, edits are not recorded. Listeners hear of
 * every change to what can be undone or redone.
 */
public class DrawingUndoManager extends UndoManager {

	/**
	 * Open only while depth is above zero; null otherwise.
	 */
	private CompoundEdit compound;
	private int depth;
	private int suspended;
	private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	@Override
	public synchronized boolean addEdit(UndoableEdit edit) {
		// Dropped edits are lost for good, including those made inside a compound edit.
		if (suspended > 0) {
			return false;
		}
		// Listeners are not told here; they hear once, when the outermost end records the whole
		// compound.
		if (compound != null) {
			return compound.addEdit(edit);
		}
		boolean added = super.addEdit(edit);
		fireStateChanged();
		return added;
	}

	/** Starts a compound edit; nested begins join the outer one. */
	public synchronized void beginCompoundEdit() {
		// Post-increment: only the call that lifts depth from 0 to 1 makes a new compound, and a
		// second begin just raises depth to 2.
		if (depth++ == 0) {
			compound = new CompoundEdit();
		}
	}

	/** Ends a compound edit; the outermost end records it, if it holds any edit. */
	public synchronized void endCompoundEdit() {
		// An end without a begin is ignored, so depth never goes negative.
		if (depth == 0) {
			return;
		}
		if (--depth == 0) {
			CompoundEdit done = compound;
			// Cleared before end(), so edits added from here on are recorded directly rather than
			// into the closed compound.
			compound = null;
			done.end();
			// A compound that is empty or holds only insignificant edits is not significant and is
			// discarded. One that closes while suspended is discarded too.
			if (done.isSignificant() && suspended == 0) {
				super.addEdit(done);
				fireStateChanged();
			}
		}
	}

	public void begin() {
		beginCompoundEdit();
	}

	public void end() {
		endCompoundEdit();
	}

	public void beginUpdate() {
		beginCompoundEdit();
	}

	public void endUpdate() {
		endCompoundEdit();
	}

	public void beginEdit() {
		beginCompoundEdit();
	}

	public void endEdit() {
		endCompoundEdit();
	}

	/** Ends every open compound edit. */
	public synchronized void commit() {
		// Each call lowers depth by one, so a depth of 3 takes three calls, and the last one
		// records the compound.
		while (depth > 0) {
			endCompoundEdit();
		}
	}

	public void flush() {
		commit();
	}

	public synchronized void suspend() {
		suspended++;
	}

	public synchronized void resume() {
		// A resume without a matching suspend is ignored.
		if (suspended > 0) {
			suspended--;
		}
	}

	@Override
	public synchronized void undo() {
		// If the base call throws because nothing can be undone, listeners are not notified.
		super.undo();
		fireStateChanged();
	}

	@Override
	public synchronized void redo() {
		super.redo();
		fireStateChanged();
	}

	@Override
	public synchronized void discardAllEdits() {
		super.discardAllEdits();
		fireStateChanged();
	}

	/**
	 * Not synchronized, unlike the edit methods; listeners are kept in the order added, and the
	 * same one may be added twice.
	 */
	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * Runs on the caller's thread; when called from the synchronized methods it runs while this
	 * manager's lock is held.
	 */
	public void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		// Iterates over a copy, so a listener may add or remove listeners while being notified.
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) {
			l.stateChanged(e);
		}
	}

	public void fireChange() {
		fireStateChanged();
	}

	public void updateUndoState() {
		fireStateChanged();
	}

	public void notifyUndoStateChanged() {
		fireStateChanged();
	}

	public void notifyUpdated() {
		fireStateChanged();
	}
}
