/*
 * When run, tells the given dispatcher that a comment was replaced, passing change code 1 and the
 * same comment instance as both the old and the new value.
 */
package com.fendavio.office.dislikeshow.comment;

import com.fendavio.office.dislikeshow.doc.ShowDocChangeDispatcher;
import com.tf.show.doc.ShowComment;

public final class CommentManager$1 implements Runnable {
    final CommentManager outer;
    final ShowDocChangeDispatcher dispatcher;
    final ShowComment comment;

    public CommentManager$1(CommentManager outer, ShowDocChangeDispatcher dispatcher,  ShowComment comment) {
        this.outer = outer;
        this.dispatcher = dispatcher;
        this.comment = comment;
    }

    @Override
    public final void run() {
        dispatcher.onCommentReplaced(1, comment, comment);
    }
}
