/*
 * Creates and versions recent.db, the storage behind the recent and favorite file lists. The
 * recent table also keeps an icon package, an icon resource, a state and an intent string. The
 * favorite table keeps only the name, description, size, date and path. An upgrade drops both
 * tables and recreates them empty.
 */
package com.fendavio.office.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RecentFilesDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "recent.db";
	private static final int DATABASE_VERSION = 2;
	
	public RecentFilesDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + "recentfiles" + " ("
				+ "_id" + " INTEGER PRIMARY KEY, " 
				+ "name" + " TEXT, " 
				+ "description" + " TEXT, "
				+ "file_size" + " LONG, " 
				+ "modify_date" + " LONG, " 
				+ "file_path" + " TEXT, " 
				+ "icon_package" + " TEXT, "
				+ "icon_resource" + " INTEGER, "
				+ "state" + " INTEGER, " 
				+ "intent" + " TEXT" 
				+ ");");
		db.execSQL("CREATE TABLE " + "favoritefiles" + " ("
				+ "_id" + " INTEGER PRIMARY KEY, " 
				+ "name" + " TEXT, "
				+ "description" + " TEXT, " 
				+ "file_size" + " LONG, " 
				+ "modify_date" + " LONG, "
				+ "file_path" + " TEXT" 
				+ ");");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Both tables are dropped before onCreate runs; otherwise its CREATE TABLE statements
		// would fail on the tables that already exist.
		db.execSQL("DROP TABLE IF EXISTS " + "recentfiles");
		db.execSQL("DROP TABLE IF EXISTS "
				+ "favoritefiles");
		onCreate(db);
	}
}
