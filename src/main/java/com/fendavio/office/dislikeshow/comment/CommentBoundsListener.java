/*
 * Receives a comment together with its bounds before and after a change.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.RectF;

import com.tf.show.doc.ShowComment;

public interface CommentBoundsListener {
    public abstract void onBoundsChanged(ShowComment comment, RectF oldValue, RectF newValue);
}
