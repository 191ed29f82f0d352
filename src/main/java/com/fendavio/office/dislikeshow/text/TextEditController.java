/*
 * Adds the hooks the editor screen calls: getEditor exposes the current view, and resume gives
 * that view focus back and redraws its caret.
 */
package com.fendavio.office.dislikeshow.text;

import com.fendavio.office.dislikeshow.ShowActivity;

/**
 * A text editor that the editor screen pauses and resumes with itself.
 */
public class TextEditController extends TextEditor {

    public TextEditController(ShowActivity activity) {
        super(activity);
    }

    /** The view being edited in, or null. */
    public SelectableRootView getEditor() {
        return view;
    }

    /** The screen came back: the edited view takes the focus and the keyboard again. */
    public void resume() {
        // Does nothing when no edit is under way.
        if (view != null) {
            view.requestFocus();
            view.refreshCursor();
        }
    }
}
