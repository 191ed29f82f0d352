/*
 * Runs on the main looper and applies loader results to the views. Message 1 shows a shape's
 * loading indicator. Message 2 sets the player's source when the result is ready, then shows the
 * playing or paused state. Message 3 hides the indicator and shows a dialog for two known error
 * texts. Message 4 shows the play button. For 1 and 4 the message object is a shape; for 2 and 3
 * it is a VideoMessage.
 */
package com.fendavio.office.dislikeshow.animation;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.util.ActionUtils;

final class VideoMessageHandler extends Handler {
    final SlideVideoController owner;

    VideoMessageHandler(SlideVideoController owner, Looper looper) {
        super(looper);

        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                long id = ((IShape) msg.obj).getShapeID();
                owner.externalScreen.setLoadingVisibility(id, true);
                break;

            case 2:
                VideoMessage mes1 = (VideoMessage) msg.obj;
                long loadId = mes1.shape.getShapeID();
                VideoPlayer videoPlayer = (VideoPlayer) owner.videoPlayers.get(loadId);
                // No player is found once stop has cleared the map during a load, and the result
                // is then dropped.
                if (videoPlayer != null) {
                    if (mes1.ready) {
                        Uri uri = mes1.uri;
                        // Stops any current playback before the source is replaced.
                        videoPlayer.videoView.stopPlayback();
                        // File URIs are passed as a plain path to setVideoPath; any other scheme
                        // goes to setVideoURI.
                        if ("file".equals(uri.getScheme())) {
                            videoPlayer.videoView.setVideoPath(uri.getPath());
                        } else {
                            videoPlayer.videoView.setVideoURI(uri);
                        }
                        videoPlayer.videoView.requestFocus();
                        videoPlayer.uri = uri;
                    }

                    if (videoPlayer.videoView.isPlaying()) {
                        videoPlayer.showPlaying();
                    } else {
                        // When the video is not playing, the play button is hidden before the
                        // paused state is shown.
                        owner.externalScreen.setPlayButtonVisibility(loadId, false);
                        videoPlayer.showPaused();
                    }
                }
                break;

            case 3:
                VideoMessage mes2 = (VideoMessage) msg.obj;
                long failedId = mes2.shape.getShapeID();
                owner.externalScreen.setLoadingVisibility(failedId, false);

                String errorMessage = mes2.error;

                // Error texts other than these two only hide the loading indicator.
                if (errorMessage != null) {
                    // Compares the exact text of an out-of-space write failure.
                    if (errorMessage.equals("write failed: ENOSPC (No space left on device)")) {
                        ActionUtils.showMessageDialog(owner.activity, R.string.msg_not_enough_sdcard_space);
                    } else if (errorMessage.equals("errorEncrypedFile")) {
                        ActionUtils.showMessageDialog(owner.activity, R.string.show_msg_unsurpported_video);
                    }
                }
                break;

            case 4:
                long difinId = ((IShape) msg.obj).getShapeID();
                owner.externalScreen.setPlayButtonVisibility(difinId, true);
                break;

            default:
                break;
        }
    }
}
