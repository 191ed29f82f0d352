/*
 * Deferred step that scrolls the slide scroller so that the comment's box, computed at the
 * captured zoom, sits at the view's top-left corner. It then posts the follow-up action to the
 * activity, so edit mode starts only after the scroll.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.RectF;
import android.view.View;

import com.tf.show.doc.ShowComment;

final class CommentChangeListener$2 implements Runnable {
    final CommentChangeListener outer;
    final ShowComment comment;
    final float zoom;
    final View view;
    final Runnable postAction;

    CommentChangeListener$2(CommentChangeListener outer, ShowComment comment, float zoom, View view, Runnable postAction) {
        this.outer = outer;
        this.comment = comment;
        this.zoom = zoom;
        this.view = view;
        this.postAction = postAction;
    }

    @Override
    public final void run() {
        RectF bounds = CommentBounds.computeBounds(comment, null, zoom);
        // scrollTo takes whole pixels, so the float corners are rounded to the nearest one; for
        // example, 12.6 becomes 13.
        view.scrollTo(Math.round(bounds.left), Math.round(bounds.top));
        outer.activity.postRunnable(postAction);
    }
}
