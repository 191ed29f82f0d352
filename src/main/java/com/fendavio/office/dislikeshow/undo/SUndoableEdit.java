/*
 * Base of the presentation's undo records. Subclasses reach the editor's slides and document
 * through the activity kept here, and override undo and redo, calling super first so that
 * AbstractUndoableEdit checks whether the step is allowed.
 */
package com.fendavio.office.dislikeshow.undo;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.show.doc.ShowDoc;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An edit of the presentation that undoes and redoes itself on the editor's slides; it may be
 * posted to the undo history on its own.
 */
public class SUndoableEdit extends AbstractUndoableEdit {

	/** The presentation name of text edits, after whose undo the search cache is refreshed. */
	public static final String TEXT_EDIT = "ShowTextCompoundEdit";

	protected final ShowEditorActivity activity;

	public SUndoableEdit(ShowActivity activity) {
		// The cast means any ShowActivity that is not a ShowEditorActivity fails here with a
		// ClassCastException.
		this.activity = (ShowEditorActivity) activity;
	}

	/** Whether an edit of this name (as the undo history reports it) changes slide text. */
	/** The presentation the edit changes. */
	protected ShowDoc getDocument() {
		return activity.getController().getDocumentHolder().owner.document;
	}

	/** Lets go of what the edit keeps, once it can no longer be undone. */
	public void release() {
	}

	public static boolean isSupportedEdit(String editType) {
		// Matches by suffix, so any name ending in ShowTextCompoundEdit counts. Null gives false.
		return editType != null && editType.endsWith(TEXT_EDIT);
	}
}
