/*
 * Mirrors the overlay's new comment target into the controller as the current comment id, without
 * the flag. A null target passes 0L, and the old target is not read.
 */
package com.fendavio.office.dislikeshow;

import com.tf.show.doc.ShowComment;
import com.tf.thinkdroid.common.widget.track.OnTargetChangeListener;

final class ShowEditorActivity$7
    implements OnTargetChangeListener
{

    final ShowEditorActivity activity;

    @Override
    public final void onTargetChange(Object oldTarget, Object newTarget)
    {
        ShowComment comment = (ShowComment)newTarget;
        long commentId;
        if (comment == null)
        {
            commentId = 0L;
        } else
        {
            commentId = comment.getId();
        }
        activity.showController.setCurrentComment(commentId, false);
    }

    ShowEditorActivity$7(ShowEditorActivity activity)
    {
        this.activity = activity;
    }
}
