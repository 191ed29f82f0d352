/*
 * Presents a file query cursor under the search framework's suggestion column names, mapping each
 * name to a column of the wrapped cursor by position. Column lookups answer from the fixed name
 * list. The typed getters translate the index before reading the wrapped row, so the framework
 * gets the title, path and id without the files query knowing any suggestion names.
 */
package com.fendavio.office.provider;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The files found for a search, as search suggestions: the title, the path, and the row id that
 * the suggestion's intent carries.
 */
final class SearchSuggestionCursor extends CursorWrapper {
    private static final String[] COLUMNS = { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };
    /** The column of the files cursor (title, _data, _id) behind each suggestion column. */
    private static final int[] SOURCE = { 2, 0, 1, 2 };

    SearchSuggestionCursor(SearchableFilesProvider provider, Cursor cursor) {
        super(cursor);
    }

    @Override
    public String[] getColumnNames() {
        // Returns a copy, so callers can't change the shared name list.
        return COLUMNS.clone();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public int getColumnIndex(String columnName) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equals(columnName)) {
                return i;
            }
        }
        // An unknown name gives -1, as the Cursor contract asks.
        return -1;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        int index = getColumnIndex(columnName);
        if (index < 0) {
            throw new IllegalArgumentException("column '" + columnName + "' does not exist");
        }
        return index;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException, here and in the getters
        // below.
        return COLUMNS[columnIndex];
    }

    @Override
    public String getString(int columnIndex) {
        // Translates the suggestion index to the wrapped cursor's index before reading the current
        // row.
        return super.getString(SOURCE[columnIndex]);
    }

    @Override
    public long getLong(int columnIndex) {
        return super.getLong(SOURCE[columnIndex]);
    }

    @Override
    public int getInt(int columnIndex) {
        return super.getInt(SOURCE[columnIndex]);
    }

    @Override
    public int getType(int columnIndex) {
        return super.getType(SOURCE[columnIndex]);
    }

    @Override
    public boolean isNull(int columnIndex) {
        return super.isNull(SOURCE[columnIndex]);
    }
}
