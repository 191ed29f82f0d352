/*
 * Processes file items on a background thread by calling FileManager.createFile with targetPath
 * for each, while a tagged ProgressDialogFragment counts finished items. onPreExecute prepares the
 * dialog and resets done, moveFiles publishes progress after every item, and onProgressUpdate
 * applies it on the UI thread. Cancelling the dialog cancels the task, the loop stops before the
 * next item, and onCancelled replaces onPostExecute in notifying listener and dismissing the
 * dialog.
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
import com.fendavio.office.namager.dialog.ProgressDialogFragment;

public final class MoveTask extends AsyncTask<FileItem, Integer, Boolean> implements DialogInterface.OnCancelListener {
    public MoveListener listener;
    /**
     * Destination given unchanged to createFile for every item; set it before execute.
     */
    public String targetPath;
    private Context context;
    private Fragment fragment;
    private FileManager fileManager;
    /**
     * done counts items attempted so far and total is the batch size.
     */
    private int done, total;

    public MoveTask(Context context, Fragment fragment, FileManager fileManager)
    {
        this.context = context;
        this.fragment = fragment;
        this.fileManager = fileManager;
    }

    @Override
    protected final void onPreExecute()
    {
        if(fragment.isAdded()) {
            FragmentManager fm = fragment.getFragmentManager();
            ProgressDialogFragment df = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialogFragment");
            if (df == null)
                df = new ProgressDialogFragment();

            Bundle args = new Bundle();
            args.putInt("titleResId", R.string.move);
            args.putBoolean("indeteminate", false);

            df.setArguments(args);
            // A cancel of the dialog is routed to onCancel, which cancels this task.
            df.cancelListener = this;
            df.show(fm, "ProgressDialogFragment");
            // Reset only when the fragment is attached, since it sits inside the isAdded check.
            done = 0;
        }
    }

    private Boolean moveFiles(FileItem... files)
    {
        boolean result = true;
        // Progress is per item, not per child: 4 items give 0 of 4 first, then 1 of 4 up to 4 of
        // 4.
        total = files.length;
        publishProgress(0, total);

        for(FileItem f : files) {
            if(isCancelled())
                break;

            try {
                this.fileManager.createFile(f.file, targetPath);
            }
            catch (FileException e) {
                // A failure only clears result; done still advances so the bar reaches total.
                result = false;
            }

            done++;
            publishProgress(done, total);
        }

        return result;
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        int progress = values[0];
        int max = values[1];
        FragmentManager fm = fragment.getFragmentManager();
        // A detached fragment has no FragmentManager, so the update is skipped.
        ProgressDialogFragment df = fm == null ? null : (ProgressDialogFragment)fm.findFragmentByTag("ProgressDialogFragment");
        if (df != null && df.isAdded()) {
            df.setProgress(progress);
            df.setMax(max);
        }
    }

    @Override
    protected final Boolean doInBackground(FileItem... params) {
        return moveFiles(params);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // Listener is called before the dialog is dismissed and even when the fragment is gone.
        if(this.listener != null) {
            this.listener.onCompleted(result);
        }

        if(fragment.isAdded()) {
            FragmentManager fm = fragment.getFragmentManager();
            ProgressDialogFragment pdf = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialogFragment");
            if (pdf != null && pdf.isAdded()) {
                pdf.dismiss();
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        cancel(true);
    }

    @Override
    protected final void onCancelled() {
        if(this.listener != null) {
            this.listener.onCancelled();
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
