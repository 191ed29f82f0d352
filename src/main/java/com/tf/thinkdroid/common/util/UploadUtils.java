package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Sends a saved document on to the online folder it was saved for (the intent's savedFilePath and
 * destFileDirForUpload). This program reaches no online storage, so there is never such a folder
 * and nothing is sent.
 */
public final class UploadUtils {

    private UploadUtils() {
    }

    /**
     * Whether the document saved went to an online folder and was handed on; always false here.
     */
    public static boolean upload(Activity activity, Intent intent) {
        return false;
    }
}
