/*
 * Inserts a photo taken with the camera into the current slide. createIntent prepares a session
 * temp file and a new MediaStore image entry, then returns a capture intent aimed at that entry's
 * URI. When the result comes back, createShapeRange picks the URI to read, checks its size and
 * builds one picture shape from it. action then closes the popup view and, on cancel, deletes the
 * MediaStore entry that createIntent made. captureUri is the state that links the two phases.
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
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MediaScanner;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CameraInsertAction extends InsertShapeAction2 {
    /**
     * Temp file from the document session; its URI is the last fallback when neither the result
     * intent nor captureUri gives one.
     */
    private FileRoBinary captureFile;
    private Uri captureUri = null;

    public CameraInsertAction(ShowEditorActivity activity, int requestCode) {
        // The given requestCode is not passed on; the action always registers under its fixed id.
        super(activity, R.id.show_action_insert_picture_from_camera);
    }

    @Override
    protected final Intent createIntent() {
        this.captureFile = RoBinary.fromFile(getShowActivity().getDocumentContext().getSession().createTempFile("seltatec", null));

        // The title is the capture time down to the second, fourteen digits, followed by .jpg.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = format.format(new Date(System.currentTimeMillis()));
        ContentValues values = new ContentValues();
        values.put("title", str + ".jpg");
        values.put("description", "Image capture by camera");
        // ContentResolver.insert returns null when the insert fails; createShapeRange then falls
        // back to the temp file.
        this.captureUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        
        return IntentHelper.createImageCaptureIntent(this.captureUri);
    }
    
    @Override
    protected final ShapeList createShapeRange(Intent intent) {
        ShowEditorActivity showEditorActivity = (ShowEditorActivity) getActivity();
        
        Uri uri = null;
        // Prefers the URI in the result intent. When there is none, the photo went to captureUri,
        // so that entry is handed to MediaScanner before it is read.
        if (intent == null || (uri = intent.getData()) == null) {
            uri = this.captureUri;
            MediaScanner.scanUri(getActivity(), uri);
        }
        
        if (uri == null) {
            uri = Uri.fromFile(captureFile.srcFile);
        }
        
        ShowLog.debug("URI of the picture: " + uri);
        
        if (uri != null) {
            // An image over the size limit shows a dialog and nothing is inserted.
            if (ActionUtils.isUnderSizeLimit(showEditorActivity, uri)) {
                InputStream inputStream = null;
                try {
                    inputStream = showEditorActivity.getContentResolver().openInputStream(uri);
                    SlideStateManager stateManager = showEditorActivity.getController();
                    Slide slide = stateManager.getCurrentSlide();
                    // The picture shape is built on the current slide from the stream; a null
                    // shape falls through to the final return of null.
                    IShape image = ShapeFactory.createPictureShape(
                            slide, inputStream, showEditorActivity.getDocumentContext().getSession());
                    
                    if (image != null) {
                        ShapeRange shapeRange = new ShapeRange();
                        shapeRange.add(image);
                        return shapeRange;
                    }
                    
                } catch (Exception e) {
                    // Any failure while reading or creating the shape is logged, the stream is
                    // closed and nothing is inserted.
                    e.printStackTrace();
                    
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                    
                    return null;
                }
            } else {
                ActionUtils.showMessageDialog(showEditorActivity, R.string.msg_cannot_insert_over_size);
                return null;
            }
            
        } else {
            ShowLog.debug(
                    "Failed to insert picture. Returned URI of the picture is null.");
        }
        
        return null;
    }
    
    @Override
    public final void action(ActionExtras actionExtras) {
        // The superclass handles the result first; the cleanup below then runs for every result
        // code.
        super.action(actionExtras);
        
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        activity.getSpopupViewManager().dismissIfVisible();
        
        Integer result = Action.getExtraResultCode(actionExtras);
        if (result != null) {
            // On cancel, the entry inserted by createIntent is removed again; captureUri is null
            // when that insert had failed, so there is nothing to delete.
            if (result.intValue() == Activity.RESULT_CANCELED && captureUri != null) {
                MediaScanner.deleteMediaEntryByUri(activity, captureUri);
            }
        }
    }
}
