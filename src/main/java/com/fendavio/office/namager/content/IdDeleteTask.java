/*
 * Deletes recent-file rows by _id, reading the row id from the item's fileType field, where
 * RecentFilesLoadTask stores it.
 */
package com.fendavio.office.namager.content;

import android.content.Context;
import android.net.Uri;

import com.fendavio.office.namager.FileItem;

public final class IdDeleteTask extends DeleteTask {
    public IdDeleteTask(Context context, Uri uri, boolean deleteAll) {
        super(context, uri, deleteAll);
    }

    @Override
    protected final String buildWhereClause(FileItem item) {
        return "_id" + "=\"" + String.valueOf(item.fileType) + "\"";
    }
}
