/*
 * Repositions an open comment popup by closing it and reopening it at the given bounds. It does
 * this only if, when the task runs, the popup is still showing and still has a comment.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.RectF;

import com.tf.show.doc.ShowComment;

/**
 * Moves a showing comment popup to the new bounds of its comment's button after a layout.
 */
final class CommentPopupManager$5 implements Runnable {
    final CommentPopupManager outer;
    final RectF bounds;

    CommentPopupManager$5(CommentPopupManager outer, RectF bounds) {
        this.outer = outer;
        this.bounds = bounds;
    }

    @Override
    public final void run() {
        // Reads the comment into a local before hide runs, so show receives this comment whatever
        // hide does to the outer's fields.
        ShowComment comment = outer.comment;
        if (outer.showing && comment != null) {
            outer.hide();
            outer.show(bounds, comment);
        }
    }
}
