/*
 * Undo record for inserting or deleting a whole comment. Undo and redo remove or re-add the same
 * target comment on its slide, keep the comment popup's anchor bookkeeping in step and notify the
 * document holder. The isInsert flag decides which direction each call takes, and die drops the
 * comment references.
 */
package com.fendavio.office.dislikeshow.comment;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;

public class ShowCommentEdit extends SUndoableEdit {
    private boolean             isInsert;
    private ShowComment         target;
    private ShowComment         oldTarget;

    private void applyCommentChange(boolean restore, ShowComment comment, ShowComment replacement) {
        // With no controller the whole change is skipped, slide included.
        final SlideStateManager stateManager = activity.getController();
        if (stateManager != null) {
            final Slide slide = comment.slide;
            final CommentManager popupManager = activity.getCommentPopup();

            if (restore) {
                slide.addComment(comment);
                popupManager.updateAnchor(comment, null, comment.anchor);
            } else {
                slide.removeComment(comment);
                popupManager.updateAnchor(comment, comment.anchor, null);
            }

            // 1 = added, 2 = removed, 0x10000 = comment update
            int updateMask = 0;
            updateMask |= restore ? 1 : 2;
            updateMask |= 0x10000;
            stateManager.getDocumentHolder().onCommentReplaced(updateMask, comment, replacement);
        }
    }

    public ShowCommentEdit(ShowActivity activity, boolean isInsert, ShowComment oldTarget, ShowComment target) {
        super(activity);

        this.isInsert = isInsert;
        this.oldTarget = oldTarget;
        this.target = target;
    }

    @Override
    public final void undo() {
        super.undo();

        if (isInsert) {
            // Undoing an insert calls this with restore false, so the comment is removed and the
            // mask becomes 2 | 0x10000 = 0x10002; undoing a delete re-adds it with mask 0x10001.
            applyCommentChange(!isInsert, target, oldTarget);
        } else {
            applyCommentChange(!isInsert, target, target);
        }
    }

    @Override
    public final void redo() {
        super.redo();

        // Redo repeats the original action, re-adding for an insert and removing for a delete,
        // with oldTarget passed as the replacement only when removing.
        if (isInsert) {
            applyCommentChange(isInsert, target, target);
        } else {
            applyCommentChange(isInsert, target, oldTarget);
        }
    }

    @Override
    public final void die() {
        super.die();

        oldTarget = null;
        target = null;
    }
}
