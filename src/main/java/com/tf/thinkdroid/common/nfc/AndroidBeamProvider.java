/*
 * Base class with do-nothing defaults: the logging methods discard their input and every factory
 * method returns null, so a subclass overrides only what it supplies and callers must treat null
 * as nothing given.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * What an activity gives to Android Beam: its log, the temporary files to share and the payload
 * that names them, or the message, id and URIs to push. Each provider overrides what it gives.
 */
public abstract class AndroidBeamProvider {

    /**
     * The activity this provider serves, fixed at construction.
     */
    private final Activity activity;

    public AndroidBeamProvider(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void d(String message) {
    }

    public void e(String message, Throwable t) {
    }

    public File createShareTempFile(String fileName) {
        return null;
    }

    public String buildPayload(File[] fileList, Context context) {
        return null;
    }

    public byte[] createMessage() {
        return null;
    }

    public byte[] createId() {
        return null;
    }

    public Uri[] createBeamUris() {
        return null;
    }

    public void onNdefPushComplete() {
    }
}
