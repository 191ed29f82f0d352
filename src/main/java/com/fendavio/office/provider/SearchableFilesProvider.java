/*
 * Answers search-suggestion queries by searching the device's external MediaStore files table. The
 * keyword must be the first selection argument. It must appear in a file's title, and the path
 * must end in one of the extensions listed in FileExtUtil's eight groups. Paths containing hidden
 * segments are excluded. The resulting cursor is wrapped in SearchSuggestionCursor. The provider
 * is read-only: insert, update and delete throw.
 */
package com.fendavio.office.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files;

import com.tf.thinkdroid.common.util.FileExtUtil;

import java.util.Arrays;

public class SearchableFilesProvider extends ContentProvider {

    public static final Uri filesUri = MediaStore.Files.getContentUri("external");
    /**
     * These columns are requested from MediaStore no matter which projection the caller passes.
     */
    private static final String[] projection = new String[] { Files.FileColumns.TITLE, Files.FileColumns.DATA, Files.FileColumns._ID }; 
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getContext().getApplicationContext().getPackageName() + ".searchable";
        // Both the bare suggestion path and a path with a trailing segment map to code 0, so the
        // typed text is always taken from selectionArgs and never from the URI.
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 0);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY +"/*", 0);
        return true; 
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // The caller's projection, selection and sortOrder are not used; only selectionArgs[0]
        // matters. An empty array fails with ArrayIndexOutOfBoundsException.
        switch(uriMatcher.match(uri)) { 
            case 0:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException( "selectionArgs must be provided for the Uri: " + uri); 
                }
                String keyword = selectionArgs[0].toLowerCase();
                // Each group adds one "(title LIKE ? AND _data LIKE '%.ext')" term per extension.
                // Every term ends in " OR " except the very last one in LAST_SEARCH_EXTENSIONS, so
                // all groups join into a single OR chain.
                String where = "(";
                where += buildWhereClause(FileExtUtil.FIRST_SEARCH_EXTENSIONS, keyword, false);
                where += buildWhereClause(FileExtUtil.SECOND_SEARCH_EXTENSIONS, keyword, false);
                where += buildWhereClause(FileExtUtil.THIRD_SEARCH_EXTENSIONS, keyword, false);
                where += buildWhereClause(FileExtUtil.FOURTH_SEARCH_EXTENSIONS, keyword, false);
                where += buildWhereClause(FileExtUtil.FIFTH_SEARCH_EXTENSIONS, keyword, false);
                where += buildWhereClause(FileExtUtil.SIXTH_SEARCH_EXTENSIONS, keyword, false);
                where += buildWhereClause(FileExtUtil.SEVENTH_SEARCH_EXTENSIONS, keyword, false);
                where += buildWhereClause(FileExtUtil.LAST_SEARCH_EXTENSIONS, keyword, true);
                where += ")";
                // Skip hidden files and folders.
                where += " AND (" + Files.FileColumns.DATA + " NOT LIKE '%/.%')";
                // One "?" is produced for each extension, so this sum must match the placeholder
                // count exactly, or the query fails on an argument mismatch.
                int argCount = FileExtUtil.FIRST_SEARCH_EXTENSIONS.length
                        + FileExtUtil.SECOND_SEARCH_EXTENSIONS.length
                        + FileExtUtil.THIRD_SEARCH_EXTENSIONS.length
                        + FileExtUtil.FOURTH_SEARCH_EXTENSIONS.length
                        + FileExtUtil.FIFTH_SEARCH_EXTENSIONS.length
                        + FileExtUtil.SIXTH_SEARCH_EXTENSIONS.length
                        + FileExtUtil.SEVENTH_SEARCH_EXTENSIONS.length
                        + FileExtUtil.LAST_SEARCH_EXTENSIONS.length;
                String[] whereArgs = new String[argCount];
                // Every placeholder gets the same pattern; the keyword "Report" becomes
                // "%report%". SQLite LIKE also ignores ASCII case.
                Arrays.fill(whereArgs, "%" + keyword + "%");
                Cursor cursor = getContext().getContentResolver().query(filesUri , SearchableFilesProvider.projection,  
                        where, whereArgs, null);
                return new SearchSuggestionCursor(this, cursor);
        } 
        throw new IllegalArgumentException( "Unknown URI " + uri); 
    }
    
    /**
     * isLast marks the group whose final term must not end in OR, which closes the chain.
     */
    private static String buildWhereClause(String[] extArray, String keyword, boolean isLast) {
        String str = "";
        final String LIKE = " LIKE ";
        final String AND = " AND ";
        final String OR = " OR ";
        final String TITLE = Files.FileColumns.TITLE;
        final String DATA = Files.FileColumns.DATA;
        for (int i = 0; i < extArray.length; i++) {
            String ext = extArray[i];
            if (isLast && i == extArray.length-1) {
                str += "(";
                str += TITLE + LIKE + "?";
                str += AND;
                // The extension is written into the SQL text itself rather than bound, so only the
                // title comparisons use placeholders.
                str += DATA + LIKE + "'%." + ext + "'";
                str += ")";
            } else {
                str += "(";
                str += TITLE + LIKE + "?";
                str += AND;
                str += DATA + LIKE + "'%." + ext + "'";
                str += ")" + OR;
            }
        }
        return str;
    }
    
    @Override 
    public int delete(Uri uri, String selection, String[] selectionArgs) { 
        // Writes are rejected; this provider only serves queries.
        throw new UnsupportedOperationException(); 
    } 
    @Override
    public String getType(Uri uri) { 
        return null; 
    } 
    @Override 
    public Uri insert(Uri uri, ContentValues values) { 
        throw new UnsupportedOperationException(); 
    } 

    @Override 
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { 
        throw new UnsupportedOperationException(); 
    } 
}
