/*
 * Loads the files matching a selection string into AllFilesFragment. On the UI thread the adapter
 * is cleared and a progress view shown, then MediaFileQuery runs in the background. The results
 * are turned into FileItems, sorted and shown, and the check button is enabled only when something
 * was found.
 */
package com.fendavio.office.namager.local;

import android.content.Context;
import android.os.AsyncTask;

import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.util.FileIconHelper;
import com.fendavio.office.namager.util.FileSortHelper;

import java.io.File;
import java.util.ArrayList;

final class LocalFileLoadTask extends AsyncTask implements TaskCancelChecker {
    Context context;
    final AllFilesFragment fragment;

    LocalFileLoadTask(AllFilesFragment allFilesFragment, Context context2) {
        this.fragment = allFilesFragment;
        this.context = context2;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPreExecute() {
        // Runs before the query starts, so the old list is gone while loading.
        this.fragment.fileAdapter.clear();
        AllFilesFragment.showEmptyProgress(this.fragment);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // The first execute argument must be the selection string; null queries every row.
        return MediaFileQuery.queryFiles(this.context, (String) objArr[0], this);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ArrayList<File> arrayList = (ArrayList) obj;

        for (File file : arrayList) {
            FileItem fileItem = new FileItem();
            fileItem.file = new LocalFile(file.getPath());
            fileItem.name = file.getName();
            fileItem.lastModified = file.lastModified();
            fileItem.size = file.length();
            fileItem.subDesc = file.getParent();
            fileItem.iconRes = FileIconHelper.getFileIconRes(file.getName());
            this.fragment.fileAdapter.add(fileItem);
        }


        // Items are added one by one and then sorted with comparator 0 from FileSortHelper.
        this.fragment.fileAdapter.sort(FileSortHelper.getComparator(0));
        this.fragment.fileAdapter.notifyDataSetChanged();
        this.fragment.showEmptyMessage();
        this.fragment.updateActionMenu();

        // With an empty result the check button is disabled, as there is nothing to act on.
        if (arrayList.size() == 0) {
            this.fragment.checkButton.setEnabled(false);
        } else {
            this.fragment.checkButton.setEnabled(true);
        }
    }
}
