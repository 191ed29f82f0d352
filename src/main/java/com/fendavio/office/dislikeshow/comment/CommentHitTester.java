/*
 * Finds which comment on the slide view's current slide lies under a point, testing each comment's
 * bounds at the view's current zoom and preferring later list entries. It returns null when there
 * is no current slide or no hit.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.RectF;

import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;

import java.util.List;

public final class CommentHitTester {
    public CommentBoundsListener boundsListener;
    SlideView                   slideView;

    public final ShowComment findCommentAt(float tx, float ty) {
        Slide currentSlide = slideView.getCurrentSlide();
        if (currentSlide != null) {
            List<ShowComment> commentList = currentSlide.commentList;
            // One rectangle is reused for every comment; tx and ty must be in the same zoomed
            // coordinates that computeBounds fills in.
            RectF bounds = new RectF();
            float zoom = slideView.zoom;

            // topmost comment first
            for (int i = commentList.size() - 1; i >= 0; i--) {
                ShowComment comment = commentList.get(i);
                CommentBounds.computeBounds(comment, bounds, zoom);
                if (bounds.contains(tx, ty)) {
                    return comment;
                }
            }
        }

        return null;
    }

    public CommentHitTester(SlideView slideView) {
        this.slideView = slideView;
    }
}
