/*
 * Records a notes change as its two texts. The old text is read from the slide in the constructor,
 * so the edit must be created before the new notes are set. Undo and redo pass the edit itself to
 * the document holder with the slide and text.
 */
package com.fendavio.office.dislikeshow.undo;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.show.doc.Slide;

/**
 * Undo record of a slide's speaker notes: the notes that the slide had when the edit was made,
 * and the new ones.
 */
public class ShowNoteEdit extends SUndoableEdit {

	private final Slide slide;
	private final String oldNote;
	private final String newNote;

	public ShowNoteEdit(ShowActivity activity, Slide slide, String note) {
		super(activity);
		this.slide = slide;
		this.oldNote = slide.getNoteText();
		this.newNote = note;
	}

	@Override
	public final void undo() {
		super.undo();
		activity.getController().getDocumentHolder().setNotes(this, slide, oldNote);
	}

	@Override
	public final void redo() {
		super.redo();
		activity.getController().getDocumentHolder().setNotes(this, slide, newNote);
	}
}
