/*
 * Serves two lists, recent files and favorite files, from recent.db under the authority package +
 * ".recent". Match codes 1 and 2 are the recent collection and a recent item; 3 and 4 are the
 * favorite collection and a favorite item. insert keeps the recent list unique by path and capped
 * at 20 rows by calling this class's own delete and query. For favorites, insert returns the
 * existing row when the path is already stored. addToRecent is the static entry point: it goes
 * through the ContentResolver and updates an existing row or inserts a new one.
 */
package com.fendavio.office.provider;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.tf.base.DebugFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RecentFilesProvider extends ContentProvider {

	private SQLiteOpenHelper dbHelper;
	
	private UriMatcher uriMatcher;
	
	private static Uri recentFilesUri = null;
	
	private static Uri favoriteFilesUri = null;
	
	private static ArrayList listeners = new ArrayList();
	
	/**
	 * Besides the stored columns, callers may request "name_reverse", which returns the name
	 * column under that alias.
	 */
	private static final HashMap<String, String> recentProjectionMap = new HashMap<String, String>();
	
	static {
		recentProjectionMap.put("_id", "_id");
		recentProjectionMap.put("name", "name");
		recentProjectionMap.put("name_reverse",
				"name" + " AS " + "name_reverse");
		recentProjectionMap.put("file_path", "file_path");
		recentProjectionMap.put("description",
				"description");
		recentProjectionMap.put("file_size", "file_size");
		recentProjectionMap.put("modify_date",
				"modify_date");
		recentProjectionMap.put("icon_package",
				"icon_package");
		recentProjectionMap.put("icon_resource",
				"icon_resource");
		recentProjectionMap.put("state", "state");
		recentProjectionMap.put("intent", "intent");

	}
	/**
	 * Only these five columns can be requested from favorites; asking for description throws from
	 * the query builder.
	 */
	private static final HashMap<String, String> favoriteProjectionMap = new HashMap<String, String>();
	
	static {
		favoriteProjectionMap.put("_id", "_id");
		favoriteProjectionMap.put("name", "name");
		favoriteProjectionMap.put("file_path", "file_path");
		favoriteProjectionMap.put("file_size", "file_size");
		favoriteProjectionMap.put("modify_date",
				"modify_date");
	}
	
	@Override
	public boolean onCreate() {
		dbHelper = new RecentFilesDatabaseHelper(getContext());
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		String authority = getAuthority(getContext());
		uriMatcher.addURI(authority, "recent_files", 1);
		uriMatcher.addURI(authority, "recent_files" + "/#", 2);
		uriMatcher.addURI(authority, "favorite_files", 3);
		uriMatcher.addURI(authority, "favorite_files" + "/#", 4);
		return true;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		SQLiteQueryBuilder qb;
		switch (uriMatcher.match(uri)) {
		case 1:
		case 2:
			qb = new SQLiteQueryBuilder();
			qb.setTables("recentfiles");
			qb.setProjectionMap(recentProjectionMap);
			// The URI is matched a second time here to separate an item request from a collection
			// request inside the shared case.
			if (uriMatcher.match(uri) == 2) {
				qb.appendWhere("_id=?");
				// The id is bound before the caller's arguments because the appended WHERE term
				// comes first in the final clause. recent_files/12 with args ["a"] becomes ["12",
				// "a"].
				selectionArgs = DatabaseUtils.appendSelectionArgs(new String[] { uri.getLastPathSegment() }, selectionArgs);
			}
			cursor = qb.query(dbHelper.getReadableDatabase(), projection,
					selection, selectionArgs, null, null, "_id DESC");
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case 3:
		case 4:
			qb = new SQLiteQueryBuilder();
			qb.setTables("favoritefiles");
			qb.setProjectionMap(favoriteProjectionMap);
			if (uriMatcher.match(uri) == 4) {
				qb.appendWhere("_id=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(new String[] { uri.getLastPathSegment() }, selectionArgs);
			}
			cursor = qb.query(dbHelper.getReadableDatabase(), projection,
					selection, selectionArgs, null, null, "_id DESC");
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		String tableName;

		Uri url;
		boolean isForRecent = false;
		// Only collection URIs are accepted. The item codes 2 and 4 throw.
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "recentfiles";
			isForRecent = true;
			url = getRecentFilesUri(getContext());
			break;
		case 3:
			tableName = "favoritefiles";
			url = getFavoriteFilesUri(getContext());
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		ContentValues tmpValues = null;
		if (values != null)
			tmpValues = new ContentValues(values);
		else
			tmpValues = new ContentValues();
		
		if (isForRecent) {
            // Drop an existing entry for the same path; otherwise trim the list at 20 entries.
            String tmpString = "file_path=? COLLATE NOCASE";
            // A missing file_path turns into the literal string "null" through String.valueOf.
            // delete returns 0 when nothing matched or when any error was caught.
            int res = delete(uri, tmpString, new String[] {String.valueOf(tmpValues.getAsString("file_path"))});
            if(res == 0) {
                // Because query sorts by _id DESC, the last row of this cursor is the oldest
                // entry.
                Cursor cursor = query(uri, new String[] {"_id"}, null, null, null);
                // The trim runs only at exactly 20 rows. Example: ids 5 to 24 are stored, so id 5
                // is deleted, and the new insert brings the count back to 20.
                if(cursor.getCount() == 20) {
                    cursor.moveToLast();
                    int columnIndex = cursor.getColumnIndexOrThrow("_id");
                    long id = cursor.getLong(columnIndex);
                    cursor.close();
                    delete(ContentUris.withAppendedId(uri, id), null, null);
                }
                cursor.close();
            }
		} else {
			// For favorites the path check is case-insensitive as well. A single match returns
			// that row's URI, built on the caller's URI, and nothing is inserted.
			String tmpString = "file_path=? COLLATE NOCASE";
            Cursor cur = query(uri, null, tmpString, new String[] {String.valueOf(tmpValues.getAsString("file_path"))}, null);
            if (cur != null && cur.getCount() == 1){
                cur.moveToFirst();
                long id = cur.getLong(cur.getColumnIndexOrThrow("_id"));
                cur.close();
                return ContentUris.withAppendedId(uri, id);            
            } 
		}
		

		// The nullColumnHack lets an empty ContentValues still insert a row, with name set to
		// NULL.
		String nullColumnHack = "name";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = 0;
		try {
			rowId = db.insert(tableName, nullColumnHack, tmpValues);
			if (rowId > 0) {
				Uri uRet = ContentUris.withAppendedId(url, rowId);

				// Listeners are fetched but not notified.
				if (listeners.size() != 0) {
					for (int i = 0; i < listeners.size(); i++) {
						listeners.get(i);
					}
				}
				return uRet;
			}
		} catch (Exception e) {
			// The failed table and values are logged before the exception is wrapped and rethrown.
			Log.e("DB_INSERT", e.getMessage());
			Log.e("DB_SQL", "TABLE_NAME : " + tableName + "\n"
					+ "RecentFile.NAME : " + "name" + "\n"
					+ "values : " + tmpValues.toString());
			throw new SQLException("Failed to insert row into " + uri, e);

		}

		// Reached when db.insert returned -1 without throwing.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rowsAffected = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			switch (uriMatcher.match(uri)) {
			case 1:
				rowsAffected = db.delete("recentfiles",
						selection, selectionArgs);
				break;
			case 2:
				rowsAffected = db.delete("recentfiles",
						"_id" + "=" + uri.getLastPathSegment(),
						selectionArgs);
				break;
			case 3:
				rowsAffected = db.delete("favoritefiles",
						selection, selectionArgs);
				break;
			case 4:
				rowsAffected = db.delete("favoritefiles",
						"_id" + "=" + uri.getLastPathSegment(),
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} catch (Exception e) {

		}
		return rowsAffected;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String tableName;

		// Only collection URIs are accepted. Rows are chosen by the caller's selection, and no
		// change notification is sent.
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "recentfiles";
			break;
		case 3:
			tableName = "favoritefiles";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		count = db.update(tableName, values, selection, selectionArgs);
		return count;
	}
	
	private static String getAuthority(Context context) {
        // For the package "a.b" this gives "a.b.recent". onCreate and both URI getters share it.
        String authority = context.getApplicationContext().getPackageName() + ".recent";
        return authority;
    }
	
	public static Uri getRecentFilesUri(Context context) {
        // Cached in a static field after the first call, so later contexts do not change it.
        if(recentFilesUri == null) {
            String uriString = ContentResolver.SCHEME_CONTENT + "://" +
                getAuthority(context) + "/" + "recent_files";
            recentFilesUri = Uri.parse(uriString);
        }
		return recentFilesUri;
	}
	
	public static Uri getFavoriteFilesUri(Context context) {
        if(favoriteFilesUri == null) {
            String uriString = ContentResolver.SCHEME_CONTENT + "://" 
                + getAuthority(context) + "/" + "favorite_files";
            favoriteFilesUri = Uri.parse(uriString);
        }
		return favoriteFilesUri;
	}
	
	/**
	 * Records a file as recently opened. Name, size and modification time are read from the file
	 * system; File.length and lastModified return 0 for a missing file.
	 */
	public static void addToRecent(Context context, String path) {
        if(DebugFlags.isDebugEnabled())
            Log.d("RecentFilesProvider", "[addToRecent] "+path);
	    File f = new File(path);
        ContentValues values = new ContentValues();
        values.put("file_path", path);
        values.put("name", f.getName());
        values.put("file_size", f.length());
        values.put("modify_date", f.lastModified());
        values.put("state", 1);

        Uri uri = RecentFilesProvider.getRecentFilesUri(context);
        
        // This existence check compares paths with exact case, while insert's duplicate removal
        // ignores case.
        String selection = "file_path"+"=?";
        String[] selectionArgs = new String[] {path};
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        boolean exist = false;
        if(cursor != null) {
            if(cursor.getCount()>0)
                exist = true;
            cursor.close();
        }
        if(exist) {
            // An existing row is updated in place, so it keeps its _id and its position in the
            // newest-first order.
            context.getContentResolver().update(uri, values, selection, selectionArgs);
        } else {
            // Going through insert applies the duplicate removal and the 20-row cap. The returned
            // row URI is then used for the change notification.
            uri = context.getContentResolver().insert(uri, values);
            context.getContentResolver().notifyChange(uri, null);
        }
	}
}
