/*
 * Hides the comment popup when the first overlay argument is a CommentTracker and the second is
 * not, including null. Any other pair of overlays leaves the popup as it is.
 */
package com.fendavio.office.dislikeshow;

import com.fendavio.office.dislikeshow.comment.CommentTracker;
import com.fendavio.office.dislikeshow.widget.TrackChangeListener;
import com.tf.thinkdroid.common.widget.track.TrackOverlay;

final class ShowEditorActivity$8
    implements TrackChangeListener
{

    final ShowEditorActivity activity;

    ShowEditorActivity$8(ShowEditorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTrackChanged(TrackOverlay trackoverlay, TrackOverlay trackoverlay1)
    {
        if ((trackoverlay instanceof CommentTracker) && !(trackoverlay1 instanceof CommentTracker))
        {
            activity.getCommentController().hide();
        }
    }
}
