/*
 * Serves FontDbHelper's font table as a content provider under the package name plus ".font".
 * onCreate maps the table path to CODE_ALLFILES and table path plus numeric id to
 * CODE_FILE_ID_PARAM, which only delete accepts. insert deletes any row with the same _id before
 * inserting, so it acts as a replace. delete, insert and update call notifyChange on the request
 * URI, which query registers on each cursor it returns.
 */
package com.fendavio.office.namager.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

public class FontProvider extends ContentProvider {

    /**
     * Path segment used in content URIs; the SQL table itself is FONT_TABLE, a different name.
     */
    public static final String FONT_FILE_TABLE = "font_files";

    /**
     * Font table name
     */
    private static final String FONT_TABLE = "font";

    private static final int CODE_ALLFILES = 1;

    private static final int CODE_FILE_ID_PARAM = 2;

    private SQLiteOpenHelper dbHelper;

    private UriMatcher uriMatcher;

    /**
     * Built on the first call and returned from then on, whatever context later calls pass.
     */
    private static Uri fontFilesUri = null;

    private static ArrayList listeners = new ArrayList();

    public static Uri getFontFilesUri(Context context) {
        if (fontFilesUri == null)
            fontFilesUri = Uri.parse("content://"
                    + getAuthority(context) + "/" + FONT_FILE_TABLE);
        return fontFilesUri;
    }

    private static String getAuthority(Context context) {
        // Uses the application context's package name, so every caller builds the same authority;
        // a package a.b gives a.b.font.
        return context.getApplicationContext().getPackageName() + ".font";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String where;
        int numberRowAffected;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Unmatched URIs, including an id segment that is not numeric, fall through to the default
        // branch and throw.
        switch (uriMatcher.match(uri)) {
            case CODE_ALLFILES:
                numberRowAffected = db.delete(FONT_TABLE, selection,
                        selectionArgs);
                break;
            case CODE_FILE_ID_PARAM:
                // segments are [font_files, id]
                where = "_id=" + uri.getPathSegments().get(1);
                numberRowAffected = db.delete(FONT_TABLE, where,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifications go out only when rows were actually removed, so the pre-insert delete of a
        // new _id stays silent.
        if (numberRowAffected > 0) {
            // Notify change
            Context context = getContext();
            ContentResolver cr = context.getContentResolver();
            cr.notifyChange(uri, null);

            if (listeners.size() != 0) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i);
                }
            }
        }

        return numberRowAffected;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {

        if (uriMatcher.match(uri) != CODE_ALLFILES)
            throw new IllegalArgumentException("Unknown URI " + uri);

        ContentValues values;
        if (initialValues != null) {
            // Works on a copy so the caller's values stay untouched; a null argument gives an
            // empty row.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        String _id = values.getAsString("_id");
        // Removes any row with the same _id first, so a repeated _id replaces that row; with no
        // _id in values the argument becomes the string "null".
        delete(uri, "_id=? COLLATE NOCASE", new String[]{String.valueOf(_id)});

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insert returns the new row id, or -1 on failure; a non-positive id falls through to the
        // SQLException.
        long rowId = db.insert(FONT_TABLE, "", values);
        if (rowId > 0) {
            // Appends the row id, so row 7 gives .../font_files/7, which matches the
            // CODE_FILE_ID_PARAM pattern.
            Uri rowUri = ContentUris.withAppendedId(getFontFilesUri(getContext()), rowId);

            Context context = getContext();
            ContentResolver cr = context.getContentResolver();
            cr.notifyChange(uri, null);

            if (listeners.size() != 0) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i);
                }
            }
            return rowUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {

        this.dbHelper = new FontDbHelper(getContext());

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        uriMatcher.addURI(authority, FONT_FILE_TABLE, CODE_ALLFILES);
        uriMatcher.addURI(authority, FONT_FILE_TABLE + "/#", CODE_FILE_ID_PARAM);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Queries are served only for the table URI; an id URI throws.
        if (uriMatcher.match(uri) != CODE_ALLFILES)
            throw new IllegalArgumentException("Unknown URI " + uri);


        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(FONT_TABLE);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, null);

        ContentResolver cr = getContext().getContentResolver();
        // Registering the request URI lets this cursor hear the notifyChange calls made by delete,
        // insert and update.
        cursor.setNotificationUri(cr, uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        if (uriMatcher.match(uri) != CODE_ALLFILES)
            throw new IllegalArgumentException("Unknown URI " + uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int itemsUpdated = db.update(FONT_TABLE, values, selection, selectionArgs);

        ContentResolver cr = getContext().getContentResolver();
        // Unlike delete, the change is announced even when no row was updated.
        cr.notifyChange(uri, null);

        return itemsUpdated;
    }

}
