/*
 * Records a video with the camera and inserts it into the current slide as a shape. createIntent
 * first registers a video entry in the MediaStore, keeps its Uri in videoUri, and builds a capture
 * intent aimed at it with good quality requested. createShapeRange prefers the Uri returned in the
 * result intent, falls back to videoUri, and delegates shape creation to InsertVideoAction2.
 * action dismisses the popup and, when the result was RESULT_CANCELED, deletes the entry made for
 * the capture.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowLog;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MediaScanner;

public final class InsertVideoAction extends InsertShapeAction2 {

    /**
     * This field is set by createIntent and read by createShapeRange and action, so createIntent
     * must run first for the fallback and the cleanup to use it.
     */
    private Uri videoUri = null;

    public InsertVideoAction(ShowEditorActivity showActivity, int actionId) {
        super(showActivity, R.id.show_action_insert_video_from_camera);
    }

    @Override
    protected final ShapeList createShapeRange(Intent data) {

        ShowEditorActivity showActvity = (ShowEditorActivity) getShowActivity();
        IShape shape = null;
        Uri vUri;

        // A Uri returned in the result intent wins over the one created up front.
        if (data != null && data.getData() != null) {
            vUri = data.getData();
        } else {
            vUri = videoUri;
        }

        ShowLog.debug("URI of the video: " + vUri);

        if (vUri != null) {
            InsertVideoAction2 video = new InsertVideoAction2(
                    showActvity, vUri, R.id.show_action_video);
            shape = video.insertVideo();
        }

        ShapeList sl = null;
        if (shape != null) {
            sl = new ShapeRange();
            sl.add(shape);
        }

        return sl;
    }

    @Override
    protected final Intent createIntent() {

        ContentValues values = new ContentValues();

        // The Images.Media TITLE and MIME_TYPE keys come from MediaColumns, so they name the same
        // columns for the video table.
        values.put(MediaStore.Images.Media.TITLE, "VideoTitle");
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
        videoUri = getShowActivity().getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = IntentHelper.createVideoCaptureIntent(videoUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 0 : bad quality, 1 : good quality
        return intent;
    }

    @Override
    public final void action(ActionExtras extras) {
        super.action(extras);

        ShowEditorActivity ss = (ShowEditorActivity) getShowActivity();
        ss.getSpopupViewManager().dismissIfVisible();

        Integer resultCode = Action.getExtraResultCode(extras);
        // The result code is checked for null first, so a missing code leaves the media entry in
        // place.
        if (resultCode != null && resultCode == Activity.RESULT_CANCELED) {
            if (null != videoUri) {
                MediaScanner.deleteMediaEntryByUri(ss, videoUri);
            }
        }
    }
}
