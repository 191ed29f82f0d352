/*
 * Creates and versions the SQLite file that FontProvider uses, holding one font table keyed by
 * _id.
 */
package com.fendavio.office.namager.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FontDbHelper extends SQLiteOpenHelper {

    public FontDbHelper(Context context) {
        super(context, "font.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE font (_id INTEGER PRIMARY KEY, description LONG, filename TEXT, mdate TEXT, meta TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Aggressive upgrading. Drop everything and recreate.
        db.execSQL("DROP TABLE IF EXISTS font");
        // Rows are not carried over, so any schema version change leaves an empty font table.
        this.onCreate(db);
    }
}
