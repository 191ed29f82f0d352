package com.fendavio.office.dislikeshow.widget;

import com.tf.thinkdroid.common.widget.track.TrackOverlay;

/**
 * Notified when the selected tracker changes; both old and new are passed.
 */
public interface TrackChangeListener {

    /**
     * Called when the selected track is changed.
     * @param beforeTracker  The before tracker.
     * @param afterTracker  The after tracker.
     */
    public void onTrackChanged(TrackOverlay beforeTracker, TrackOverlay afterTracker);

}
