package com.fendavio.office.dislikeshow;

import com.tf.show.doc.ShowComment;
import com.tf.thinkdroid.common.widget.track.OnTargetChangeListener;

/**
 * Sends the newly tracked comment's id to the controller; 0 means no comment.
 */
final class ShowEditorActivity$7
    implements OnTargetChangeListener
{

    final ShowEditorActivity activity;

    @Override
    public final void onTargetChange(Object obj, Object obj1)
    {
        ShowComment comment = (ShowComment)obj1;
        long l;
        if (comment == null)
        {
            l = 0L;
        } else
        {
            l = comment.getId();
        }
        activity.showController.setCurrentComment(l, false);
    }

    ShowEditorActivity$7(ShowEditorActivity activity)
    {
        this.activity = activity;
    }
}
