package com.tf.thinkdroid.pdf.app;

import android.content.Context;

import java.io.File;

/** Where the viewer writes copies that it shares: provider_files in the app's cache. */
public final class CopyFileHelper {
    private CopyFileHelper() {
    }

    public static File createCopyTarget(Context context, String fileName) {
        File dir = new File(context.getCacheDir(), "provider_files");
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
