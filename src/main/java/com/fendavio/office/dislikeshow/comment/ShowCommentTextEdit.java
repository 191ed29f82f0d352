/*
 * Undo record for a comment's text edit: undo and redo copy the date and text from the old or new
 * snapshot into the target comment and notify the document holder.
 */
package com.fendavio.office.dislikeshow.comment;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.ShowComment;

import java.util.Date;

class ShowCommentTextEdit extends SUndoableEdit {
    private ShowComment target;
    private ShowComment oldValue;
    private ShowComment newValue;

    private void applyCommentState(ShowComment comment, ShowComment state) {
        // A new Date is built from the snapshot's time so the target never shares the snapshot's
        // Date object.
        comment.setDate(new Date(state.date.getTime()));
        comment.setText(state.comment);
        activity.getController().getDocumentHolder().onCommentChanged(65539, comment);
    }

    ShowCommentTextEdit(ShowActivity activity, ShowComment target, ShowComment oldValue, ShowComment newValue) {
        super(activity);
        this.target = target;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public final void undo() {
        super.undo();
        applyCommentState(target, oldValue);
    }

    @Override
    public final void redo() {
        super.redo();
        applyCommentState(target, newValue);
    }

    @Override
    public final void die() {
        super.die();

        // Clearing the references lets the comment objects be released once the record is
        // discarded.
        target = null;
        oldValue = null;
        newValue = null;
    }
}
