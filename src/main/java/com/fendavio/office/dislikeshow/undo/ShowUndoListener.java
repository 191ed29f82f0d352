/*
 * Turns each undoable text event into a ShowTextUndoableEdit bound to the activity's controller.
 * It hands that edit to the second undo manager's recordTextEdit, which does the grouping. Events
 * that arrive while that manager's enabled flag is set are dropped.
 */
package com.fendavio.office.dislikeshow.undo;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.show.doc.text.event.UndoableEditEvent;
import com.tf.show.doc.text.event.UndoableEditListener;

/**
 * Hears the undoable changes of the shapes' texts and records each in the undo history, where
 * the changes typed one after another make one edit.
 */
public class ShowUndoListener implements UndoableEditListener {

	private final ShowActivity activity;

	public ShowUndoListener(ShowActivity activity) {
		this.activity = activity;
	}

	/** A change made by an undo or redo itself is not recorded. */
	public void undoableEditHappened(UndoableEditEvent event) {
		if (activity.getUndoManager2().enabled) {
			return;
		}
		// The event's edit field carries the DocumentEvent that the new record will invert.
		activity.getUndoManager2().recordTextEdit(new ShowTextUndoableEdit(activity.getController(), event.edit));
	}
}
