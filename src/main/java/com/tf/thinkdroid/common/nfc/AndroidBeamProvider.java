package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * What an activity gives to Android Beam: its log, the temporary files to share and the payload
 * that names them.
 */
public abstract class AndroidBeamProvider {

    private final Activity activity;

    public AndroidBeamProvider(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void d(String message);

    public abstract void e(String message, Throwable t);

    public abstract File createShareTempFile(String fileName);

    public abstract String buildPayload(File[] fileList, Context context);
}
