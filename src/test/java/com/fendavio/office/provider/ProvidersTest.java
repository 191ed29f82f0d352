/*
 * Exercises two content providers through the application's ContentResolver, with no registration
 * in the test itself. The copy provider stores a file path and MIME type for each inserted row and
 * hands them back when queried by the returned row Uri. The font provider's rows can be counted
 * through the collection Uri and deleted by item Uri.
 */
package com.fendavio.office.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.fendavio.office.namager.provider.FontProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The providers that the editors call: copied data for pasting and the font list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Test
    public void keepsCopiedDataForAPasteByItsId() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri copies = Uri.parse("content://com.estrong.office.document.editor.global.copy/copies");
        ContentValues values = new ContentValues();
        values.put("_data", "/cache/clip.bin");
        values.put("mime_type", "application/x-show-shapes");
        Uri copy = resolver.insert(copies, values);

        // The query uses the Uri returned by insert, not the collection Uri, and must yield
        // exactly that one row in the provider's own projection.
        Cursor cursor = resolver.query(copy, CopyProvider.projection, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("/cache/clip.bin", cursor.getString(cursor.getColumnIndexOrThrow("_data")));
        assertEquals("application/x-show-shapes", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
    }

    @Test
    public void storesFontsAndDeletesThemById() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri fonts = FontProvider.getFontFilesUri(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("filename", "Serif.ttf");
        values.put("description", 1L);
        Uri font = resolver.insert(fonts, values);
        // A null projection and selection count every font row. The expected 1 assumes the store
        // starts empty for each test.
        assertEquals(1, resolver.query(fonts, null, null, null, null).getCount());

        // delete on the item Uri reports one row removed, and the collection count then drops back
        // to 0.
        assertEquals(1, resolver.delete(font, null, null));
        assertEquals(0, resolver.query(fonts, null, null, null, null).getCount());
    }
}
