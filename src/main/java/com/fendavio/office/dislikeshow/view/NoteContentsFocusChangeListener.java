/*
 * Keeps the note editor and the current slide's note in step across focus changes. On gaining
 * focus it ends slide text editing, closes a mode-two slide show, loads the slide's note into the
 * editor and resets the menu state. On losing focus it writes changed, non-empty text back through
 * the document holder, records an undoable note edit, and then resumes the state manager. Both
 * paths end by setting the note button's icon for an empty or filled note.
 */
package com.fendavio.office.dislikeshow.view;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.undo.ShowNoteEdit;
import com.tf.show.doc.Slide;

/**
 * Drawer Slide의 note 정보를 수정한뒤 해당 View focus를 잃으면 호출되는 listener
 * 
 *
 */

public final class NoteContentsFocusChangeListener implements View.OnFocusChangeListener {
	
	final ShowEditorActivity activity;
	final EditText noteEditText;
	final ImageButton noteButton;
	
	public NoteContentsFocusChangeListener(ShowEditorActivity activity, EditText note, ImageButton noteHandler){
		this.activity = activity;
		this.noteEditText = note;
		this.noteButton = noteHandler;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// The state manager must be a ShowEditorPresenter, otherwise the cast throws.
		ShowEditorPresenter stateManager = (ShowEditorPresenter)activity.getStateManager();
		Slide slide = activity.getController().getCurrentSlide();
		boolean isEmpty;
		
		if (hasFocus) {
			if (stateManager.isEditing()) {
				stateManager.exitTextEditing();					
			}
			
			if (stateManager.isModeTwo()) {
				activity.onSlideShowClosed();
			}
			
			String noteText = null;
			if (slide != null) {
				noteText = slide.getNoteText(); 
			}
			
			// A null slide, a null note and an empty note all count as empty, which selects the
			// empty-note icon at the end.
			if (noteText == null || noteText.equals("")) {
				isEmpty = true;
			} else {
				isEmpty = false;
			}
			
			// Include Notes
			if (!isEmpty) {
				// Set Note Texts.
				noteEditText.setText(noteText);
			} else{
				noteEditText.setText("");
			}
			
			stateManager.resetMenuState();
		} else {
			Editable editable  = noteEditText.getText();
			String noteText = "";
			if (editable != null) {
				noteText = editable.toString();
			}
				
			if (noteText == null || noteText.equals("") ) {
				isEmpty = true;
			} else {
				isEmpty = false;
			}
			
			// An empty editor never clears the stored note. Only non-empty text that differs from
			// the slide's note is saved, so unchanged text adds no undo step.
			if (!isEmpty) {
				String findText = slide.getNoteText();
				boolean equals = (findText != null) && noteText.equals(findText);
				if (!equals) {
					ShowNoteEdit noteEdit = new ShowNoteEdit(activity, slide, noteText);
					activity.getController().getDocumentHolder().setNotes(this, slide, noteText);
					activity.getUndoManager2().slideEdits.addEdit(noteEdit);
					noteEditText.setText(noteText);
				}
			} else {
				noteEditText.setText("");
			}
			
			stateManager.onResume();
		}
		
		noteButton.setBackgroundResource((!isEmpty) ? R.drawable.show_icon_quick_button_slide_note : R.drawable.btn_slide_note_empty);
	}
	
}
