/*
 * Carries a load result from the loader thread to the main-looper handler: the shape, its URI or
 * null, whether the player's source should be set, and any error text.
 */
package com.fendavio.office.dislikeshow.animation;

import android.net.Uri;

import com.tf.drawing.IShape;

final class VideoMessage {
    final SlideVideoController owner;

    public IShape shape;
    public boolean ready;
    public Uri uri;
    public String error;

    public VideoMessage(SlideVideoController owner, IShape shape, Uri uri, boolean ready, String error) {
        this.owner = owner;
        this.shape = shape;
        this.uri = uri;
        this.ready = ready;
        this.error = error;
    }
}
