/*
 * Serves a media store over an in-memory SQLite table, so code under test can look up files by row
 * id. install mounts a primary volume at the external storage folder and registers this provider
 * under the media authority. add and addPicture then put in rows for files the test made. Every
 * query goes to the one table whatever the URI, and openFile opens a row's path read-only.
 */
package com.fendavio.office.namager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The device's media store of files (content://media/external/file), and of pictures, over the
 * files a test makes, with the primary storage volume mounted.
 */
public class MediaFiles extends ContentProvider {
    /**
     * Made in onCreate with no path, so the rows live only as long as this provider.
     */
    private SQLiteDatabase db;

    public static MediaFiles install(Context context) {
        // The volume is mounted and primary, so code that asks for storage volumes finds the
        // external storage folder usable.
        StorageManager storage = context.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal storage", UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(true).build());
        return Robolectric.setupContentProvider(MediaFiles.class, "media");
    }

    void add(File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // The title is the name without its last extension: report.docx gives report, and a.b.c
        // gives a.b.
        values.put("title", file.getName().replaceAll("\\.[^.]*$", ""));
        db.insert("files", null, values);
    }

    /** Adds a picture in the media store's folder (bucket) of this id. */
    public void addPicture(File file, String bucketId) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("mime_type", "image/png");
        values.put("bucket_id", bucketId);
        // The bucket display name is the name of the folder holding the picture.
        values.put("bucket_display_name", file.getParentFile().getName());
        db.insert("files", null, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored, so files and pictures come from the same table.
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The file that the row of the uri's id names, as the media store opens it. */
    @Override
    public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // The URI's last segment is taken as the row's _id. When no row matches,
        // FileNotFoundException is thrown with the URI as its message.
        try (Cursor c = db.query("files", new String[] {"_data"}, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null, null)) {
            if (!c.moveToFirst())
                throw new java.io.FileNotFoundException(uri.toString());
            return android.os.ParcelFileDescriptor.open(new File(c.getString(0)), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
