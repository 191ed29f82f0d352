package com.fendavio.office.dislikeshow.comment;

import com.tf.show.doc.ShowComment;

/**
 * This listener is to be notified to edit the comment.
 *
 */
public interface CommentEditListener {

  /**
   * Notified for editing the comment.
   * @param comment the changed comment
   * @param text    the changed text of comment
   */
  public void onCommentEdited(ShowComment comment, CharSequence text);
}
