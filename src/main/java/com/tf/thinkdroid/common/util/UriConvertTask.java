package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * Turns file URIs into content URIs that other apps may read (through the program's file
 * provider, for the files in its folders), off the main thread; other URIs stay as they are. The list comes to onResult.
 */
public abstract class UriConvertTask extends AsyncTask<Uri, Object, Object> {

    private final Context context;

    public UriConvertTask(Context context) {
        this.context = context;
    }

    protected abstract void onResult(ArrayList list);

    @Override
    protected Object doInBackground(Uri... uris) {
        ArrayList<Uri> result = new ArrayList<Uri>();
        String authority = context.getPackageName() + ".fileprovider";
        for (Uri uri : uris) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                try {
                    result.add(FileProvider.getUriForFile(context, authority, new File(uri.getPath())));
                } catch (IllegalArgumentException notServed) {
                    // a file outside the provider's folders (a saved document) is sent as a file
                    result.add(uri);
                }
            } else {
                result.add(uri);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((ArrayList) result);
    }
}
