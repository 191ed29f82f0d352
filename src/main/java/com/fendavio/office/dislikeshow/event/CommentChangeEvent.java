/*
 * Event carrying an int type code, the comment it concerns and an optional second comment, which
 * is null when the three-argument constructor is used.
 */
package com.fendavio.office.dislikeshow.event;

import com.tf.show.doc.ShowComment;

import java.util.EventObject;

public class CommentChangeEvent extends EventObject {
    /**
     * DocumentChangeEvent.isRelevant compares only the low 16 bits of this value, and treats 4 as
     * irrelevant.
     */
    public int type;
    public ShowComment comment;
    public ShowComment selected;

    public CommentChangeEvent(Object source, int type, ShowComment comment) {
        this(source, type, comment, null);
    }

    public CommentChangeEvent(Object source, int type,
            ShowComment comment, ShowComment selected) {
        super(source);
        this.type = type;
        this.comment = comment;
        this.selected = selected;
    }

}
