/*
 * Performs one FileManager.rename call on the node in the public file field, using the first
 * execute argument as the name, on a background thread. A wait dialog with no cancel listener is
 * shown through ManagerUtils before the work and dismissed after it, and the boolean outcome goes
 * to listener.
 */
package com.fendavio.office.namager.local.task;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.ManagerUtils;
import com.fendavio.office.namager.file.FileNode;

public final class CreateFolderTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Set before execute; it is the node passed to rename.
     */
    public FileNode file;
    public CreateFolderListener listener;
    private Context context;
    private Fragment fragment;
    private FileManager fileManager;

    public CreateFolderTask(Context context, Fragment fragment, FileManager fileManager)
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
            String message = context.getString(R.string.msg_please_wait);
            // Passes no cancel listener, so this dialog is not wired to cancel the task.
            ManagerUtils.showProgressDialog(fm, null, R.string.new_folder_title, message);
        }
    }

    private Boolean createFolder(String... params)
    {
        // Only the first argument is used; calling execute with no arguments fails here with
        // ArrayIndexOutOfBoundsException.
        String name = params[0];
        try
        {
            this.fileManager.rename(file, name);
        }
        catch (FileException ex)
        {
            // The exception is dropped; the caller sees only false.
            return false;
        }
        return true;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        return createFolder(params);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if(listener != null)
            listener.onFolderCreated(result);

        if(fragment.isAdded()) {
            FragmentManager fm = fragment.getFragmentManager();
            ManagerUtils.dismissProgressDialog(fm);
        }
    }
}
