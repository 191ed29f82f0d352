/*
 * Toggles the note panel when the note button is tapped. If an editor exists and notes show inline
 * or the device is in desk mode, a visible editor is hidden through the activity. A hidden editor
 * is instead filled with the current slide's note, shown together with its close button and top
 * pattern, and left without focus. In any other case the tap goes to the view-note action. The
 * button's accessibility text follows the fold state, and a mode-two slide show is closed after
 * every branch.
 */
package com.fendavio.office.dislikeshow.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.util.DisplayUtils2;

/**
 * Note View를 보여주는 Listener
 * 
 *
 */

public final class NoteHandlerClickListener implements View.OnClickListener {
	
	final EditText noteEditText;
	final boolean showInline;
	final ShowEditorActivity activity;
	final ImageButton noteButton;
	final ShowEditorPresenter presenter;
	
	public NoteHandlerClickListener(EditText noteEditText, boolean showInline, ShowEditorActivity activity, ImageButton noteButton, ShowEditorPresenter presenter){
		this.noteEditText = noteEditText;
		this.showInline = showInline;
		this.activity = activity;
		this.noteButton = noteButton;
		this.presenter = presenter;
	}
	
	@Override
	public final void onClick(View v) {
		// With no note editor the tap always falls through to the view-note action, whatever the
		// inline or desk-mode setting.
		if (noteEditText != null && (showInline || DisplayUtils2.isDeskMode(activity))) {
			View uinoteclose = activity.findViewById(R.id.show_ui_note_close);
			ImageView topPattern = (ImageView)activity.findViewById(R.id.show_ui_top_pattern);
				
			Resources resources = activity.getResources();
			int visibility = noteEditText.getVisibility();
			if (visibility == View.VISIBLE) {
				activity.hideNoteContents();
				noteButton.setContentDescription(resources.getString(R.string.show_talkback_note_fold));
			} else {
				Slide slide = activity.getCurrentSlide();
				String findText = null;
				if (slide != null) {
					findText = slide.getNoteText(); 
				}
														
				// A null slide or a null or empty note leaves the editor blank, so no text from an
				// earlier slide stays visible.
				if (findText != null && !"".equals(findText)) {
					noteEditText.setText(findText);
				} else{
					noteEditText.setText("");
				}
				
				// Slide text editing is ended before the panel opens, so the slide and the note
				// are not both being edited.
				if (presenter.isEditing()) {
					presenter.exitTextEditing();					
				}
				
				noteEditText.setVisibility(View.VISIBLE);
				noteEditText.clearFocus();
				
				topPattern.setVisibility(View.VISIBLE);
				uinoteclose.setVisibility(View.VISIBLE);
				noteButton.setContentDescription(resources.getString(R.string.show_talkback_note_unfold));
			}
		}else{
			activity.getAction(R.id.show_action_view_note).onClick(v);
		}
		
		if(presenter.isModeTwo()){
			activity.onSlideShowClosed();
		}
	}
}
