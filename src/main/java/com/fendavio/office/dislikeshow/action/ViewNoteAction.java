/*
 * Opens the note editor for the current slide and saves what it returns. runAction asks
 * createIntent for an edit intent that carries the slide's note, then starts the note activity
 * after a short delay; when there is no current slide, it runs the fallback instead. runConfirmed
 * takes the edited note from the result, writes it to the slide and posts an undo edit.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowNoteActivity;
import com.fendavio.office.dislikeshow.undo.ShowNoteEdit;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.IntentHelper;

public final class ViewNoteAction extends ShowAction {

    public ViewNoteAction(ShowEditorActivity activity, int layout) {
        super(activity, R.id.show_action_view_note);
    }

    /**
     * The action type extra is set to NOTHING and actionResult is set to false right away, because
     * the note activity starts later on the handler.
     */
    @Override
    protected final void runAction(final ActionExtras extras) {
        final Intent intent = createIntent();

        setExtraActionType(extras, ShowActionType.NOTHING.toString());

        if (intent != null) {
            try {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // With a non-negative action ID, the activity is started for a result with
                        // that ID as the request code; otherwise it is started without expecting a
                        // result.
                        int activityId = getActionID();
                        if (activityId >= 0) {
                            IntentHelper.startActivityForResultSafely(getShowActivity(), intent, getActionID());
                        } else {
                            IntentHelper.startActivityChecked(getShowActivity(), intent);
                        }
                    }
                }, 100L);
                actionResult = false;
            } catch (ActivityNotFoundException e) {
                actionResult = handleLaunchError(e);
            }
        } else {
            actionResult = runFallback(extras);
        }
    }

    /**
     * Hides the soft keyboard first, then returns an edit intent with the label and the slide's
     * note, using an empty note when the slide has none; returns null when there is no current
     * slide.
     */
    @Override
    protected final Intent createIntent() {
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if(currentFocusedView != null) {
        	imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
        
        Intent intent = null;
        Slide slide = activity.getCurrentSlide();
        if (slide != null) {
            CharSequence title = activity.getText(R.string.show_label_note);
            String slideNote = slide.getNoteText();
            if(slideNote == null){
            	slideNote = "";
            }

            intent = new Intent();
            intent.setClass(activity.getApplicationContext(), ShowNoteActivity.class);
            intent.setAction(Intent.ACTION_EDIT);
            intent.putExtra("title", title);
            intent.putExtra("note", (CharSequence) slideNote);
        }
        return intent;
    }

    /**
     * Builds the undo edit before setNotes updates the slide, then posts it; the state manager is
     * refreshed whether or not a slide is present.
     */
    @Override
    protected final boolean runConfirmed(ActionExtras extras) {
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        Slide slide = activity.getCurrentSlide();
        if (slide != null) {
        	String note = getExtraIntent(extras).getCharSequenceExtra("note").toString();
            ShowNoteEdit noteEdit = new ShowNoteEdit(activity, slide, note);

            activity.getController().getDocumentHolder().setNotes(this, slide, note);

            activity.getUndoManager2().postEdit(noteEdit);
        }
        activity.getStateManager().update(true);
        return false;
    }
}
