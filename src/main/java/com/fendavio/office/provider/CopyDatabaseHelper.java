/*
 * Creates and versions the SQLite file behind the copy provider. It holds one table of rows with
 * an integer key, a data path, a MIME type and an integer extra. Any version change drops and
 * rebuilds that table, so stored rows are discarded.
 */
package com.fendavio.office.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class CopyDatabaseHelper extends SQLiteOpenHelper {
    
    private static final String DATABASE_NAME = "copy.db";

    
    /**
     * Raising this value makes the framework call onUpgrade on existing databases, which empties
     * the table.
     */
    private static final int DATABASE_VERSION = 2;
    
    CopyDatabaseHelper(Context context) {  
        super(context, DATABASE_NAME, null, DATABASE_VERSION); 
    }
    
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "copies" + " ("
                + "_id" + " INTEGER PRIMARY KEY, "
                + "_data" + " TEXT, "
                + "mime_type" + " TEXT, "
                + "extra" + " INTEGER);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "copies");
        onCreate(db);
    }

}
