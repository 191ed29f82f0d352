/*
 * Runs a batch of file items on a background thread, handing each to FileManager.moveFile with
 * targetPath and this task as completion listener, while a tagged ProgressDialogFragment shows
 * progress. copyFiles sizes the bar from child counts, onCompleted advances it once per callback
 * from the file manager, and onProgressUpdate applies the numbers on the UI thread. Cancelling the
 * dialog cancels the task, which then ends in onCancelled instead of onPostExecute; both paths
 * notify listener and dismiss the dialog.
 */
package com.fendavio.office.namager.local.task;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.OnCompletedListener;
import com.fendavio.office.namager.dialog.ProgressDialogFragment;

public final class CopyTask extends AsyncTask<FileItem, Integer, Boolean> implements DialogInterface.OnCancelListener, OnCompletedListener {
    /**
     * Optional; read only in onPostExecute and onCancelled.
     */
    public CopyListener listener;
    /**
     * Destination passed unchanged to moveFile for every item; set it before execute.
     */
    public String targetPath;
    private Context context;
    private Fragment fragment;
    private FileManager fileManager;
    private int done, total;

    public CopyTask(Context context, Fragment fragment, FileManager fileManager)
    {
        this.context = context;
        this.fragment = fragment;
        this.fileManager = fileManager;
    }

    @Override
    protected final void onPreExecute()
    {
        // Without an attached fragment no dialog is shown, and later progress updates find nothing
        // to update.
        if(fragment.isAdded()) {
            FragmentManager fm = fragment.getFragmentManager();
            ProgressDialogFragment df = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialogFragment");
            if (df == null)
                df = new ProgressDialogFragment();

            Bundle args = new Bundle();
            args.putInt("titleResId", R.string.copy);
            args.putBoolean("indeteminate", false);

            df.setArguments(args);
            // Routes a user cancel of the dialog to onCancel, which cancels this task.
            df.cancelListener = this;
            df.show(fm, "ProgressDialogFragment");
        }
    }

    private Boolean copyFiles(FileItem... files)
    {
        boolean result = true;

        // Sums getChildCount over every item to size the bar; for counts 3 and 5 the maximum
        // becomes 8 and progress starts at 0 of 8.
        int count = 0;
        for (FileItem f : files)
            count += fileManager.getChildCount(f.file);

        total = count;
        publishProgress(0, total);

        // A failing item only clears result; the loop carries on with the remaining items and
        // never checks isCancelled.
        for(FileItem f : files) {
            try
            {
                this.fileManager.moveFile(f.file, this.targetPath, this);
            }
            catch (FileException ex)
            {
                ex.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        int progress = values[0];
        int max = values[1];
        FragmentManager fm = fragment.getFragmentManager();
        // The fragment may have been detached while work ran; the update is then dropped.
        if (fm == null)
            return;
        ProgressDialogFragment df = (ProgressDialogFragment)fm.findFragmentByTag("ProgressDialogFragment");
        if (df != null && df.isAdded()) {
            df.setProgress(progress);
            df.setMax(max);
        }
    }

    @Override
    public final void onCompleted() {
        // Invoked by moveFile through the listener passed in copyFiles; each call publishes done
        // against total, so the third call shows 3 of 8.
        done++;
        publishProgress(done, total);
    }

    @Override
    protected final Boolean doInBackground(FileItem... params) {
        return copyFiles(params);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // Listener hears the result before the dialog is dismissed, and even when the fragment is
        // gone.
        if(listener != null) {
            listener.onCopyCompleted(result);
        }

        if(fragment.isAdded()) {
            FragmentManager fm = fragment.getFragmentManager();
            ProgressDialogFragment pdf = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialogFragment");
            if (pdf != null && pdf.isAdded()) {
                // Dismiss failures are printed and swallowed so the callback still completes.
                try
                {
                    pdf.dismiss();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The file manager is refreshed before cancel(true) interrupts the worker; AsyncTask then
        // calls onCancelled rather than onPostExecute.
        this.fileManager.refresh();
        cancel(true);
    }

    @Override
    protected final void onCancelled() {
        if(listener != null) {
            listener.onCopyCancelled();
        }

        if(fragment.isAdded()) {
            FragmentManager fm = fragment.getFragmentManager();
            ProgressDialogFragment pdf = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialogFragment");
            if (pdf != null && pdf.isAdded()) {
                pdf.dismiss();
            }
        }
    }
}
