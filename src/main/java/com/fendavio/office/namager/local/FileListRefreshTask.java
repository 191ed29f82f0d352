/*
 * Reruns the media query for the fragment's current filter type in the background. It refreshes
 * the fragment's list only when the number of matches differs from the adapter's item count.
 */
package com.fendavio.office.namager.local;

import android.os.AsyncTask;

import java.util.ArrayList;

final class FileListRefreshTask extends AsyncTask implements TaskCancelChecker {
    final FileChangeObserver observer;

    private FileListRefreshTask(FileChangeObserver fileChangeObserver) {
        this.observer = fileChangeObserver;
    }

    FileListRefreshTask(FileChangeObserver fileChangeObserver, byte ignored) {
        this(fileChangeObserver);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Passes itself as the cancel checker. AsyncTask.isCancelled satisfies TaskCancelChecker,
        // so a cancelled task ends the query loop early.
        return MediaFileQuery.queryFiles(this.observer.fragment.getActivity(), MediaFileQuery.getSelection(this.observer.fragment.getActivity(), this.observer.fragment.fileFilterType), this);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList arrayList = (ArrayList) result;
        super.onPostExecute(arrayList);
        // A change that keeps the count the same triggers no refresh.
        if (this.observer.fragment.fileAdapter.getCount() != arrayList.size()) {
            this.observer.fragment.refreshList(false);
        }
    }
}
