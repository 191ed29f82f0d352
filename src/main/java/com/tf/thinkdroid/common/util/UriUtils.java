package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths of URIs and content URIs of file paths, through the media store.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The file path of a file URI, or of a content URI whose provider gives its _data column; null
     * when there is none.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The media store's content URI of the file at the path, or null when the media store does not
     * hold it.
     */
    public static Uri getContentUri(Context context, String path) {
        if (path == null) {
            return null;
        }
        Uri files = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(files, new String[] {MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[] {path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(files, String.valueOf(cursor.getLong(0)));
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
