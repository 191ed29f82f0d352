/*
 * Builds a MediaSet from one or two media store queries, images first and then videos, each
 * limited to one bucket when an id is given. Both queries append to the same set, so newest-first
 * order holds only within each kind. The camera bucket id is worked out once, from the external
 * storage path, when the class loads.
 */
package com.tf.thinkdroid.spopup.v2.item.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * Queries the media store for the gallery: the images (mediaTypes bit 0x1) and videos (0x4) of a
 * bucket or of all buckets, newest first.
 */
public final class ImageManager {

    /** The media store's bucket id of the camera folder: the hash of its lower-case path. */
    public static final String cameraBucketId = String.valueOf(
            (Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera").toLowerCase().hashCode());

    static ContentResolver resolver;

    private ImageManager() {
    }

    public static void init() {
    }

    public static void prepare(ContentResolver contentResolver) {
        resolver = contentResolver;
    }

    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isVideo(MediaItem item) {
        return item != null && item.isVideo();
    }

    public static MediaSet emptyMediaSet() {
        return new MediaSet();
    }

    public static MediaSet queryMediaSet(ContentResolver contentResolver, ImageManager$DataLocation location,
            int mediaTypes, int sort, String bucketId) {
        MediaSet set = new MediaSet();
        // NONE returns an empty set at once, never null; every other location runs the same
        // external-content queries below.
        if (location == ImageManager$DataLocation.NONE) {
            return set;
        }
        // Bit 0x1 asks for images and bit 0x4 for videos. With mediaTypes 5 both queries run into
        // one set, images ahead of videos.
        if ((mediaTypes & 0x1) != 0) {
            query(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId, set);
        }
        if ((mediaTypes & 0x4) != 0) {
            query(contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId, set);
        }
        return set;
    }

    private static void query(ContentResolver contentResolver, Uri base, String bucketId, MediaSet set) {
        String[] columns = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
        // A null bucket id leaves both the selection and its arguments null, so the query is
        // unfiltered and every bucket is returned.
        String where = bucketId == null ? null : MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
        String[] args = bucketId == null ? null : new String[] { bucketId };
        Cursor cursor = contentResolver.query(base, columns, where, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // ContentResolver.query can return null; the set then keeps only what an earlier query
        // added.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is _ID, so the item's uri is the table's content uri with the row id
                // appended.
                Uri uri = Uri.withAppendedPath(base, String.valueOf(cursor.getLong(0)));
                set.items.add(new MediaItem(uri, cursor.getString(1), cursor.getString(2)));
                // A bucket seen again only overwrites its name, so there is one entry per bucket
                // id however many items share it.
                set.bucketNames.put(cursor.getString(3), cursor.getString(4));
            }
        } finally {
            // Closed in finally, so the cursor is released even when building an item throws.
            cursor.close();
        }
    }
}
