/*
 * Checks that ChooseEmailActivity lists only the e-mail rows of the contacts data. After one row
 * is clicked and the choose button is pressed, the activity should finish with RESULT_OK and
 * return the picked name and address as two parallel string array lists. An in-memory provider
 * registered under the contacts authority supplies the rows, so the test depends on the activity
 * reading its data through that authority.
 */
package com.fendavio.office.namager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing e-mail addresses from the contacts for a caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseEmailActivityTest {

    /** The device's contacts data: two e-mail addresses and a phone number. */
    public static class Contacts extends ContentProvider {
        /**
         * Created with a null path, so SQLite keeps it in memory for this provider instance only.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, display_name TEXT)");
            // Two e-mail rows, for contacts 7 and 8, and a phone row for contact 8. The list is
            // expected to hold 2 items, so the activity has to keep only rows with the e-mail
            // mimetype.
            db.execSQL("INSERT INTO data VALUES (1, 7, 'vnd.android.cursor.item/email_v2', 'ann@example.org', 'Ann')");
            db.execSQL("INSERT INTO data VALUES (2, 8, 'vnd.android.cursor.item/email_v2', 'bo@example.org', 'Bo')");
            db.execSQL("INSERT INTO data VALUES (3, 8, 'vnd.android.cursor.item/phone_v2', '555', 'Bo')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Passes the activity's projection, selection, arguments and sort order straight to
            // SQLite and ignores the Uri, so every contacts Uri reads this one table. A column the
            // activity asks for that the table lacks makes the query fail.
            return db.query("data", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void returnsTheChosenNamesAndAddresses() {
        // Registered before the activity is built, so any query made while the activity starts
        // reaches this provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        ChooseEmailActivity chooser = Robolectric.buildActivity(ChooseEmailActivity.class).setup().get();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        // Clicks position 1, the second e-mail row, which the assertions below expect to belong to
        // contact 8.
        chooser.getListView().performItemClick(chooser.getListView().getAdapter().getView(1, null, chooser.getListView()), 1, 1);
        chooser.findViewById(R.id.email_chooser_choose).performClick();

        // A single clicked row leaves exactly one entry in each of the two result lists, and the
        // two lists match by index.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(Arrays.asList("Bo"), shadowOf(chooser).getResultIntent().getStringArrayListExtra("name_string_array_list"));
        assertEquals(Arrays.asList("bo@example.org"), shadowOf(chooser).getResultIntent().getStringArrayListExtra("email_string_array_list"));
    }
}
