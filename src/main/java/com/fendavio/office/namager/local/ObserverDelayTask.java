/*
 * Waits 300 ms in the background, then starts a FileListRefreshTask. FileChangeObserver cancels
 * and replaces it on each new change, so only the last of a quick series of changes leads to a
 * refresh.
 */
package com.fendavio.office.namager.local;

import android.os.AsyncTask;

final class ObserverDelayTask extends AsyncTask {
    final FileChangeObserver observer;

    private ObserverDelayTask(FileChangeObserver fileChangeObserver) {
        this.observer = fileChangeObserver;
    }

    ObserverDelayTask(FileChangeObserver fileChangeObserver, byte ignored) {
        this(fileChangeObserver);
    }

    private static Void delay() {
        try {
            // An interrupt from cancel(true) ends the sleep early. AsyncTask then skips
            // onPostExecute for the cancelled task, so no refresh starts.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return delay();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        new FileListRefreshTask(this.observer, (byte) 0).execute(new Void[0]);
    }
}
