/*
 * Deletes file items one by one on a background thread behind a cancellable wait dialog. Each
 * successful deletion is published so listener can react to it at once, failures are only counted,
 * and onPostExecute turns the count into one of three summary messages. Cancelling the dialog
 * cancels the task, so the loop stops at the next item and onCancelled notifies listener instead.
 */
package com.fendavio.office.namager.local.task;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.ManagerUtils;

public final class DeleteTask extends AsyncTask<FileItem, FileItem, Integer> implements DialogInterface.OnCancelListener {
    public DeleteListener listener;
    private Context context;
    private Fragment fragment;
    private FileManager fileManager;
    /**
     * Kept from doInBackground so onPostExecute can compare the failure count with the batch size.
     */
    private FileItem[] files;

    public DeleteTask(Context context, Fragment fragment, FileManager fileManager)
    {
        this.context = context;
        this.fragment = fragment;
        this.fileManager = fileManager;
    }

    @Override
    protected final void onPreExecute()
    {
        if(fragment != null && fragment.isAdded()) {
            FragmentManager fm = fragment.getFragmentManager();
            String message = context.getString(R.string.msg_please_wait);
            // This task is passed as the dialog's cancel listener so a user cancel reaches
            // onCancel.
            ManagerUtils.showProgressDialog(fm, this, R.string.delete, message);
        }
    }

    private Integer deleteFiles(FileItem... items)
    {
        this.files = items;
        int failed = 0;
        for(int i = 0; i < files.length; i++) {
            // Checked before each item, so an item already being deleted finishes before the loop
            // stops.
            if(isCancelled())
                break;

            FileItem f = files[i];

            try
            {
                this.fileManager.delete(f.file);
                // Reached only when delete did not throw, so listener is told only about removed
                // items.
                publishProgress(f);
            }
            catch (FileException e)
            {
                failed++;
            }
        }
        return failed;
    }

    @Override
    protected final void onProgressUpdate(FileItem... values) {
        FileItem deletedFile = values[0];
        if(listener != null) {
            listener.onFileDeleted(deletedFile);
        }
    }

    @Override
    protected final Integer doInBackground(FileItem... params) {
        return deleteFiles(params);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        String message = null;
        // With 3 items, 3 failures give the all-failed message, 1 gives the some-failed one, and
        // 0, including an empty batch, gives the completed one.
        if(result > 0) {
            message = result == files.length
                    ? context.getString(R.string.msg_delete_fail_all_files)
                    : context.getString(R.string.msg_delete_fail_some_files);
        }
        else {
            message = context.getString(R.string.msg_delete_completed);
        }

        if(listener != null) {
            listener.onMessage(message);
        }

        if(fragment.isAdded()) {
            FragmentManager fm = fragment.getFragmentManager();
            ManagerUtils.dismissProgressDialog(fm);
        }
    }

    @Override
    protected final void onCancelled() {
        if(listener != null) {
            listener.onDeleteCancelled();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        cancel(true);
    }
}
