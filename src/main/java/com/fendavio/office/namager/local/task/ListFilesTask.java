/*
 * Lists the children of one node on a background thread through FileManager.listChildren,
 * optionally narrows them with filter, and hands the list to listener. onPreExecute signals the
 * load start; both onPostExecute and onCancelled report through the listener, the latter always
 * with null.
 */
package com.fendavio.office.namager.local.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.file.FileAcceptor;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.VirtualLocalRootFile;

import java.util.ArrayList;

public class ListFilesTask extends AsyncTask<FileNode, Void, ArrayList<FileNode>> {
    public ListFilesListener listener;
    public FileAcceptor filter;
    public Context context;
    private FileManager fileManager;

    public ListFilesTask(Context context, FileManager fileManager)
    {
        this.context = context;
        this.fileManager = fileManager;
    }

    @Override
    public void onPreExecute()
    {
        if(listener != null)
            listener.onLoadStart();
    }

    private ArrayList<FileNode> listFiles(FileNode... files)
    {
        ArrayList<FileNode> result = null;
        // Only the first argument is listed; any further ones are ignored, and none throws
        // ArrayIndexOutOfBoundsException.
        FileNode f = files[0];
        ArrayList<FileNode> list = null;
        try
        {
            list = fileManager.listChildren(f);
        }
        catch (FileException e)
        {
            e.printStackTrace();
            // A listing failure yields a null result rather than an empty list, so listener must
            // handle null.
            list = null;
        }

        if (list != null)
        {
            // With no filter the manager's own list object is returned, not a copy.
            if (filter == null)
                result =list;
            else
            {
                result = new ArrayList<FileNode>();

                for (FileNode lf : list)
                {
                    if (filter.accept(lf))
                        result.add(lf);
                    else if (lf instanceof VirtualLocalRootFile)
                        result.add(lf);
                }
            }
        }

        return result;
    }

    @Override
    protected ArrayList<FileNode> doInBackground(FileNode... params) {
        return listFiles(params);
    }

    @Override
    public void onPostExecute(ArrayList<FileNode> result) {
        deliverResult(result);
    }

    @Override
    public void onCancelled() {
        if(listener != null)
            listener.onFilesLoaded(null);
    }

    public void deliverResult(ArrayList<FileNode> result) {
        if(listener != null)
            listener.onFilesLoaded(result);
    }
}
