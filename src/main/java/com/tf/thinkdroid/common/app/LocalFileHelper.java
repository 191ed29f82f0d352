/*
 * Gives the folder where a document named by a URI keeps its local copy, and creates the folder
 * before returning it so callers can write into it at once.
 */
package com.tf.thinkdroid.common.app;

import android.content.Context;
import android.net.Uri;

import com.tf.thinkdroid.common.util.FileUtils;

/**
 * Where the local copy of a document given by URI is kept: its own folder under the program's
 * files, named after the URI.
 */
final class LocalFileHelper {

    private final Context context;

    private final String uri;

    LocalFileHelper(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * The folder for the local copy, made when missing.
     */
    String getLocalDirectory() {
        // The path comes from FileUtils, which derives it from the parsed URI.
        String dir = FileUtils.getPartCacheDir(context, Uri.parse(uri));
        FileUtils.ensureDirectory(dir);
        return dir;
    }
}
