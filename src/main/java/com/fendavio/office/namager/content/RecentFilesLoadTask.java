/*
 * Queries the recent-files provider for rows whose state column is 1. Each row whose path still
 * points at an existing non-directory becomes a FileItem for the recent previews. Rows whose path
 * is now a directory or no longer exists are collected while the cursor is read, and deleted from
 * the provider only after the cursor is closed. An optional FileTypeFilter, set through
 * setFilterMode before execution, drops rejected files without deleting their rows.
 */
package com.fendavio.office.namager.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;

import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.util.FileIconHelper;
import com.fendavio.office.namager.util.FileTypeFilter;
import com.fendavio.office.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.util.DisplayUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class RecentFilesLoadTask extends LoadTask {
    private FileTypeFilter filter;
    private Uri uri;

    public RecentFilesLoadTask(Context context) {
        super(context);
        this.uri = RecentFilesProvider.getRecentFilesUri(context);
    }

    @Override
    protected final ArrayList loadItems() {
        ArrayList staleIds = new ArrayList<>();
        // A null cursor makes the task return null rather than an empty list, and leaves no stale
        // rows to delete.
        Cursor cursor = this.context.getContentResolver().query(this.uri, null, "state=1", null, null);
        ArrayList items;
        if (cursor != null) {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int nameColumn = cursor.getColumnIndexOrThrow("name");
            int pathColumn = cursor.getColumnIndexOrThrow("file_path");
            int sizeColumn = cursor.getColumnIndexOrThrow("file_size");
            int dateColumn = cursor.getColumnIndexOrThrow("modify_date");
            items = new ArrayList<>();
            // Checking isCancelled on each row lets a cancel stop the scan early; the items read
            // so far are still returned and their stale ids still deleted.
            for (int position = 0; position < cursor.getCount() && !isCancelled(); position++) {
                cursor.moveToPosition(position);
                String path = cursor.getString(pathColumn);
                int id = cursor.getInt(idColumn);
                LocalFile file = new LocalFile(path);
                // Directories and missing files are removed from the recent list below
                if (file.isDirectory()) {
                    staleIds.add(Integer.valueOf(id));
                } else if (!file.exists()) {
                    staleIds.add(Integer.valueOf(id));
                } else {
                    String name = cursor.getString(nameColumn);
                    long size = cursor.getLong(sizeColumn);
                    long modified = cursor.getLong(dateColumn);
                    FileItem item = new FileItem();
                    // fileType holds the provider _id here, not a type; IdDeleteTask reads it back
                    // to build its WHERE clause.
                    item.fileType = id;
                    item.file = file;
                    item.name = name;
                    item.iconRes = FileIconHelper.getFileIconRes(name);
                    String formattedSize = Formatter.formatFileSize(this.context, size);
                    new StringBuilder().append(formattedSize).append(", ")
                            .append(DisplayUtils2.formatDateTime(this.context, new Date(modified)));
                    // Size and date are read from the file on disk, not from the stored columns,
                    // so they match the file as it is now.
                    item.size = file.getSize();
                    item.lastModified = file.lastModified();
                    item.subDesc = file.getParent();
                    // Without a filter every existing file is kept.
                    if (this.filter != null ? this.filter.accept(file) : true) {
                        items.add(item);
                    }
                }
            }
            cursor.close();
        } else {
            items = null;
        }
        Iterator iterator = staleIds.iterator();
        while (iterator.hasNext()) {
            // One delete per stale id; for example ids 4 and 9 give two calls, with _id="4" and
            // _id="9".
            String where = "_id=\"" + String.valueOf(((Integer) iterator.next()).intValue()) + "\"";
            this.context.getContentResolver().delete(this.uri, where, null);
        }
        return items;
    }

    public final void setFilterMode(int mode) {
        // The hidden-files preference is read once here, so a later change to it needs a new
        // setFilterMode call.
        boolean isShowHidden = AppPreferences.getInstance(this.context).isShowHiddenFiles();
        this.filter = new FileTypeFilter(isShowHidden);
        this.filter.filterType = mode;
    }
}
