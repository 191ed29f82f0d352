package com.fendavio.office.namager.content;

import android.content.Context;
import android.net.Uri;

import com.fendavio.office.namager.FileItem;

/**
 * Deletes recent entries whose stored path matches the item's path.
 */
public final class FilePathDeleteTask extends DeleteTask {
    public FilePathDeleteTask(Context context, Uri uri, boolean deleteAll) {
        super(context, uri, deleteAll);
    }

    @Override
    protected final String buildWhereClause(FileItem item) {
        // Double any quote in the path so it cannot end the quoted value early
        return "file_path" + "=\"" + item.file.getPath().replace("\"", "\"\"") + "\"";
    }
}
