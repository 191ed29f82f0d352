/*
 * Turns a search result back into a file on storage and opens it. doInBackground takes the row id
 * from the last path segment of the intent's data URI and looks it up in the searchable files
 * provider. It returns the File only when exactly one row matches and its path still exists;
 * otherwise it deletes that row and returns null. onPostExecute then runs with that result: a
 * directory gets a dialog whose cancellation finishes the activity, and a regular file goes to a
 * VIEW chooser.
 */
package com.fendavio.office.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.provider.SearchableFilesProvider;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;

import java.io.File;

final class FileOpenTask extends AsyncTask
{
    final com.fendavio.office.activity.SearchableResultActivity activity;
    private Context context;

    @Override
    protected final void onPostExecute(Object obj)
    {
        obj = (File)obj;
        if (obj != null)
        {
            if (((File) (obj)).isDirectory())
            {
                (new AlertDialog.Builder(context)).setTitle(activity.getString(R.string.view)).setMessage("directory").setOnCancelListener(new FileOpenTask$1(this)).create().show();
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.fromFile(((File) (obj))));
            // Files with a supported extension are pinned to this app's own package, so only this
            // app is offered; when DebugFlags reports debug mode the pin is skipped and any viewer
            // may take the file.
            if (FileExtUtil.isSupportedExtension(FileUtils.getFileExtension(((File) (obj)))) && !DebugFlags.isDebug())
            {
                intent.setPackage(context.getPackageName());
            }
            IntentHelper.startActivityChecked(activity, Intent.createChooser(intent, activity.getString(R.string.view)));
        }
        // A null result also reaches this line, so a missing or stale entry simply closes the
        // activity.
        activity.finish();
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        String lastPathSegment = ((Intent[])aobj)[0].getData().getLastPathSegment();
        Uri uri = SearchableFilesProvider.filesUri;
        String selection = "_id=?";
        String[] selectionArgs = new String[] { lastPathSegment };
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null)
        {
            // Zero rows or more than one row leave path null, and the row is then deleted below.
            if (cursor.getCount() == 1)
            {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            cursor.close();
        }
        if (!TextUtils.isEmpty(path))
        {
            File file = new File(path);
            if (!file.exists())
            {
                // drop the stale entry of a file that no longer exists
                activity.getContentResolver().delete(uri, selection, selectionArgs);
                return null;
            } else
            {
                return file;
            }
        } else
        {
            // An empty path is treated like a missing file: the provider row with this id is
            // removed.
            activity.getContentResolver().delete(uri, selection, selectionArgs);
            return null;
        }
    }

    public FileOpenTask(com.fendavio.office.activity.SearchableResultActivity searchableResultActivity, Context context1)
    {
        super();
        activity = searchableResultActivity;
        context = context1;
    }

}
