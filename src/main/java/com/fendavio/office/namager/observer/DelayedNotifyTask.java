/*
 * Sleeps the owning observer's delay on a background thread, then on the UI thread runs its
 * callback only if the observer is still registered and has one; RecentFilesObserver starts a
 * fresh task for each change to merge bursts into one call.
 */
package com.fendavio.office.namager.observer;

import android.os.AsyncTask;

final class DelayedNotifyTask extends
        // <Params, Progress/Type, Result>
        AsyncTask<Void, Void, Void> {
    final RecentFilesObserver observer;

    DelayedNotifyTask(RecentFilesObserver observer) {
        this.observer = observer;
    }

    @Override
    protected Void doInBackground(Void... param) {
        try {
            Thread.sleep(observer.delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (observer.registered && observer.callback != null) {
            observer.callback.run();
        }
    }

}
