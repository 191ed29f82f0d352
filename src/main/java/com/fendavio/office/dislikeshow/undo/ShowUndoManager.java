/*
 * Extends Swing's UndoableEditSupport with the activity as its source, and registers one listener
 * that forwards every delivered edit to ShowUndoManager2. UndoableEditSupport collects edits
 * posted between beginUpdate and endUpdate into one CompoundEdit and delivers it only at the
 * outermost endUpdate, so those calls must be balanced. notifyChanged is separate from recording:
 * it marks the document modified and redraws the current slide.
 */
package com.fendavio.office.dislikeshow.undo;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Records the edits of slides and shapes: the edits added between beginUpdate and endUpdate
 * reach the presentation's undo history (ShowUndoManager2) as one edit, an edit added alone
 * as itself.
 */
public class ShowUndoManager extends UndoableEditSupport {

	private final ShowActivity activity;

	public ShowUndoManager(final ShowActivity activity) {
		super(activity);
		this.activity = activity;
		addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e) {
				activity.getUndoManager2().postEdit(e.getEdit());
			}
		});
	}

	public final void addEdit(UndoableEdit edit) {
		// Outside an update, postEdit delivers the edit at once. Inside one, it adds the edit to
		// the open compound.
		postEdit(edit);
	}

	/** After a recorded change: the document is modified and the current slide drawn again. */
	public final void notifyChanged() {
		ShowDocLoader loader = activity.getController().getDocumentHolder().owner;
		// With no loader, the modified flag is skipped, but the slide is still invalidated.
		if (loader != null) {
			loader.setModified(true);
		}
		activity.getViewManager().invalidateSlide(activity.getViewManager().getSlideId(activity.getController().currentIndex));
	}
}
