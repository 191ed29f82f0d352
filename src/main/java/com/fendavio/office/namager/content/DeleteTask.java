/*
 * Deletes rows from a content provider URI on a background thread and reports to an optional
 * DeleteListener. Subclasses build the WHERE clause for one FileItem. With deleteAll set, the
 * whole URI is deleted in one call and any passed items are ignored. The listener gets onStart
 * before the work, onItemDeleted once per item, then onEnd, all on the UI thread.
 */
package com.fendavio.office.namager.content;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.fendavio.office.namager.FileItem;

public abstract class DeleteTask extends AsyncTask {
    private boolean deleteAll = false;
    protected Context context;
    protected DeleteListener listener;
    protected Uri uri;

    @Override
    protected Object doInBackground(Object[] params) {
        if (this.deleteAll) {
            // A null selection deletes every row the URI covers; notifyChange then lets observers
            // of that URI reload.
            this.context.getContentResolver().delete(this.uri, null, null);
            this.context.getContentResolver().notifyChange(this.uri, null);
        } else {
            // params must be the FileItem array given to execute, or this cast throws. Each item
            // is deleted, notified and reported separately, even when its delete matches no rows.
            for (FileItem item : (FileItem[]) params) {
                this.context.getContentResolver().delete(this.uri, buildWhereClause(item), null);
                this.context.getContentResolver().notifyChange(this.uri, null);
                publishProgress(new FileItem[]{item});
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object param) {
        if (this.listener != null) {
            this.listener.onEnd();
        }
    }

    public DeleteTask(Context context, Uri uri, boolean deleteAll) {
        this.context = context;
        this.uri = uri;
        this.deleteAll = deleteAll;
    }

    public final void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Object[] params) {
        FileItem[] items = (FileItem[]) params;
        if (this.listener != null) {
            this.listener.onItemDeleted(items[0]);
        }
    }

    protected abstract String buildWhereClause(FileItem fileItem);
}
