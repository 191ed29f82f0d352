/*
 * Declares callbacks for a changed slide, a changed shape or comment at an int position, and a
 * comment replaced at a position.
 */
package com.fendavio.office.dislikeshow.event;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;

import java.util.EventListener;

/**
 * Listener for Slide object changing
 */
public interface ChangeListener extends EventListener {

    void onSlideChanged(Slide slide);

    void onShapeChanged(IShape shape, int idx);

    void onCommentChanged(int idx, ShowComment comment);

    void onCommentReplaced(int idx, ShowComment comment1, ShowComment comment2);
}
