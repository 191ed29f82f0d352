/*
 * Deferred step that, when run, puts the activity's comment controller into edit mode; the
 * listener posts it for a newly created comment, either directly or after a scroll.
 */
package com.fendavio.office.dislikeshow.comment;

import com.tf.show.doc.ShowComment;

final class CommentChangeListener$1 implements Runnable {
    final CommentChangeListener outer;
    final ShowComment comment;

    CommentChangeListener$1(CommentChangeListener outer,  ShowComment comment) {
        this.outer = outer;
        this.comment = comment;
    }

    @Override
    public final void run() {
        outer.activity.getCommentController().enterEditMode();
    }
}
