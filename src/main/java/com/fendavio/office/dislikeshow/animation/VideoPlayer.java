/*
 * Keeps a VideoView together with the shape and layout params it was created with, and toggles
 * playback. Each toggle first checks the view's current state, so a call only changes playback
 * when the state differs. The uri field stays null until something outside assigns it.
 */
package com.fendavio.office.dislikeshow.animation;

import android.view.ViewGroup;
import android.widget.VideoView;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.drawing.IShape;

/**
 * A video of the slide show: the view that plays it over the slide, the media it plays once that
 * was loaded (uri), and its state shown to the user. The playing itself is the platform's
 * VideoView; where the device has no player the view stays blank.
 */
public final class VideoPlayer {

    final ShowActivity activity;
    public final VideoView videoView;
    final IShape shape;
    final ViewGroup.LayoutParams layoutParams;
    /** The media loaded into the view, null until the loader gave it. */
    public android.net.Uri uri;

    public VideoPlayer(ShowActivity activity, VideoView videoView, IShape shape, ViewGroup.LayoutParams layoutParams) {
        this.activity = activity;
        this.videoView = videoView;
        this.shape = shape;
        this.layoutParams = layoutParams;
    }

    /** Called for a video that plays (tapped again, or the show paused): it pauses. */
    public void showPlaying() {
        // Does nothing when there is no view, and pauses only while the view reports playing, so a
        // repeated call has no effect.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /** Called for a video that does not play once its media is loaded (its play button hidden): it plays. */
    public void showPaused() {
        // Calls start only when the view is not already playing, so a second call does not restart
        // the video.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }
}
