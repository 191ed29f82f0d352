/*
 * Turns the editor into one that can be typed in. createView supplies an EditableRootView.
 * beginEdit starts the edit, focuses the view and starts its timer, and on the first edit asks the
 * input method service to show the keyboard. endEdit dismisses the thumbnail bar, hides the
 * keyboard, stops the edit and redraws the slide at the given index.
 */
package com.fendavio.office.dislikeshow.text;

import android.content.Context;
import android.graphics.Point;
import android.view.inputmethod.InputMethodManager;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * The editor screen's text editor: the shape's text is typed in an EditableRootView, whose caret
 * blinks; ending the edit draws the slide again with the new text.
 */
public class TextEditorHelper extends TextEditController {

    public TextEditorHelper(ShowActivity activity) {
        super(activity);
    }

    @Override
    protected SelectableRootView createView() {
        return new EditableRootView(activity);
    }

    /** Starts typing in the document, the caret at the point; firstEdit opens the keyboard. */
    public void beginEdit(DefaultStyledDocument doc, CellInfo cell, Point point, boolean firstEdit) {
        if (startEditing(doc, cell, point)) {
            // This cast holds because createView is overridden to return an EditableRootView.
            EditableRootView editor = (EditableRootView) view;
            editor.requestFocus();
            editor.startTimer();
            // The keyboard is requested only on the first edit; later calls leave it as it is.
            if (firstEdit) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editor, 0);
            }
        }
    }

    /** Ends typing; the slide is drawn again with what was typed. */
    public void endEdit(int slideIndex) {
        dismissPopup();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before stopEditing, because stopEditing sets view to null and
            // its window token could no longer be reached.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        stopEditing();
        // The slide at the given index may not have a view, in which case nothing is redrawn.
        if (activity.getSlideView(slideIndex) != null) {
            activity.getSlideView(slideIndex).invalidate();
        }
    }

    /** Closes the context menu shown over the text. */
    public void dismissPopup() {
        if (activity.getThumbnailBar() != null) {
            activity.getThumbnailBar().dismiss();
        }
    }
}
