/*
 * Exposes the single copies table through content URIs whose authority is the app package plus
 * ".copy". onCreate builds the database helper and a URI matcher for the collection path and the
 * numeric item path. Every CRUD method dispatches on that match and throws for anything else.
 * Writes call notifyChange on the caller's URI, and query registers that URI on the returned
 * cursor, so observers refresh after each change. openFile serves the file named in a row's
 * "_data" column.
 */
package com.fendavio.office.provider;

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
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class CopyProvider extends ContentProvider {
    
	private SQLiteOpenHelper dbHelper;
	
	private UriMatcher uriMatcher;

	private static final int QUERY_DATAS = 1;
	
	private static final int QUERY_DATA = 2;
	
	private static final String TABLE_NAME = "copies";
	
	/**
	 * This public column list is not what query uses; query's own projection parameter hides it
	 * inside that method.
	 */
	public static final String[] projection = {
		"_id",
		"_data",
		"mime_type",
		"extra"
	};
	
	/**
	 * An identity map. With it set, SQLiteQueryBuilder expands a null projection to these columns
	 * and rejects any requested column not listed here.
	 */
	private static final HashMap<String, String> CopyProjectionMap = new HashMap<String, String>();
	
	static {
		CopyProjectionMap.put("_id",      "_id");
		CopyProjectionMap.put("_data",      "_data");
		CopyProjectionMap.put("mime_type",      "mime_type");
		CopyProjectionMap.put("extra",      "extra");
	}
	
	/**
	 * Built lazily on first use from the package name of whichever context arrives first, then
	 * reused for every later insert.
	 */
	private static Uri copiesUri = null;
	
	private static ArrayList listeners = new ArrayList();

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.d("COPY", "delete 5");
		int rowsAffected = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Log.d("COPY", "delete 6");
		switch(uriMatcher.match(uri)) {
		case QUERY_DATAS:
			rowsAffected = db.delete(TABLE_NAME, selection, selectionArgs);
			Log.d("COPY", "delete 7");
			break;
		case QUERY_DATA:
			// For an item URI such as copies/5 the path segments are ["copies", "5"], so index 1
			// is the id and this yields "_id=5".
			String idString = "_id" + "=" + uri.getPathSegments().get(1);
			Log.d("COPY", "delete 8");
			if (selection != null) {
				// A caller's selection narrows the id match; it never widens it, because it is
				// joined with AND.
				idString += " AND " + selection;
				Log.d("COPY", "delete 9");
			}
			rowsAffected = db.delete(TABLE_NAME, idString, selectionArgs);
			Log.d("COPY", "delete 10");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Log.d("COPY", "delete 11");
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsAffected;
	}

	@Override
	public String getType(Uri uri) {
		Log.d("COPY", "getType 24"+uri.toString());
		String type;
		// Collection URIs report a directory type and numeric item URIs report an item type,
		// following the cursor.dir / cursor.item convention.
		switch(uriMatcher.match(uri)) {
		case QUERY_DATAS:
			Log.d("COPY", "getType 25");
			type = "vnd.seltatec.cursor.dir/vnd.tf.thinkdroid.copy";
			break;
		case QUERY_DATA:
			Log.d("COPY", "getType 26");
			type = "vnd.seltatec.cursor.item/vnd.tf.thinkdroid.copy";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		Log.d("COPY", "insert 1");
		// Rows can only be added through the collection URI; an item URI is rejected before the
		// database is opened.
		if (uriMatcher.match(uri) != QUERY_DATAS)
			throw new IllegalArgumentException("Unknown URI " + uri);
		Log.d("COPY", "insert 2");
		// Working on a copy leaves the caller's ContentValues unchanged.
		ContentValues values = (initialValues != null) ? new ContentValues( initialValues) : new ContentValues();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert(TABLE_NAME, "", values);
		
		Log.d("COPY", "insert 3");
		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
		// success.
		if (rowId > 0) {
			// The returned URI comes from the cached copies URI, not from the caller's URI; row 7
			// gives ".../copies/7".
			Uri uRet = ContentUris.withAppendedId(getContentUri(getContext()), rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			Log.d("COPY", "insert 4");
			// Listeners are fetched but not notified.
			if (listeners.size() != 0) {
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i);
				} 
			}
			Log.d("COPY", "insert 5");
			return uRet;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}
	
	private static String getAuthority(Context context) {
	    Log.d("COPY", "getAuthority 12");
        // onCreate registers the matcher with this same string, so the authority and the matched
        // URIs always agree.
        String authority = context.getApplicationContext().getPackageName() + ".copy";
        Log.d("COPY", "getAuthority 13"+authority);
        return authority;
    }
    
	private static Uri getContentUri(Context context) {
        Log.d("COPY", "getContentUri 14");
        if(copiesUri == null) {
            String uriString = ContentResolver.SCHEME_CONTENT + "://" +
                getAuthority(context) + "/" + TABLE_NAME;
            copiesUri = Uri.parse(uriString);
            Log.d("COPY", "getContentUri 15"+uriString);
        }
        return copiesUri;
    }
	
	@Override
	public boolean onCreate() {
	    Log.d("COPY", "onCreate 16");
		dbHelper = new CopyDatabaseHelper(getContext());
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		String authority = getAuthority(getContext());
		Log.d("COPY", "onCreate 17"+authority);
		// "#" matches only a numeric segment, so copies/abc falls to NO_MATCH and the methods
		// throw IllegalArgumentException.
		uriMatcher.addURI(authority, TABLE_NAME, QUERY_DATAS);
		uriMatcher.addURI(authority, TABLE_NAME + "/#", QUERY_DATA);
		return true;
	} 
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		try {
			// openFileHelper queries this URI for its single row's "_data" column and opens the
			// file at that path in the given mode.
			return openFileHelper(uri, mode);
		} catch (FileNotFoundException e) {
			// The replacement exception carries no message.
			throw new FileNotFoundException();
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
	    Log.d("COPY", "query 17"+uri.toString());
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		Log.d("COPY", "query 18"+TABLE_NAME);
		Log.d("COPY", "query 19"+uriMatcher.toString());
		switch(uriMatcher.match(uri)) {
		case QUERY_DATAS:
		    Log.d("COPY", "query 20");
			qb.setProjectionMap(CopyProjectionMap);
			break;
		case QUERY_DATA:
		    Log.d("COPY", "query 21");
			qb.setProjectionMap(CopyProjectionMap);
			// The id from the URI path is added as a WHERE term that comes before the caller's
			// selection.
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		Log.d("COPY", "query 23");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, null);
		if (c != null) { 
			// Registering the request URI lets the notifyChange calls in insert, update and delete
			// refresh this cursor.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case QUERY_DATAS:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case QUERY_DATA:
			// Same id-plus-selection clause as in delete; copies/3 with selection "extra=1"
			// becomes "_id=3 AND extra=1".
			String idString = "_id" + "=" + uri.getPathSegments().get(1);
			if(selection != null)
				idString += " AND " + selection;
			count = db.update(TABLE_NAME, values, idString, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
