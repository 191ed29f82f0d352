/*
 * Watches a content URI for changes. While AllFilesFragment is attached but not resumed, every
 * change restarts a short ObserverDelayTask, so a quick burst of changes leads to a single list
 * refresh.
 */
package com.fendavio.office.namager.local;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

final class FileChangeObserver extends ContentObserver {
    private ObserverDelayTask refreshTask;
    final AllFilesFragment fragment;

    public FileChangeObserver(AllFilesFragment allFilesFragment, Handler handler) {
        super(handler);
        this.fragment = allFilesFragment;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Changes arriving while the fragment is resumed or detached are ignored entirely.
        if (this.fragment.isAdded() && !this.fragment.isResumed()) {
            if (this.refreshTask == null) {
                this.refreshTask = new ObserverDelayTask(this, (byte) 0);
                this.refreshTask.execute(new Void[0]);
            } else {
                // A delay that is still running is cancelled with interruption, so it never starts
                // its refresh; a finished one is just replaced.
                if (this.refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
                    this.refreshTask.cancel(true);
                }
                this.refreshTask = new ObserverDelayTask(this, (byte) 0);
                this.refreshTask.execute(new Void[0]);
            }
        }
    }
}
