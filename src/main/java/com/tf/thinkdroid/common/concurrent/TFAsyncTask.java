/*
 * Async task that relays its UI-thread steps to listener tasks. Each step of this task (start,
 * progress, result, cancellation) calls the same step on every listener, in the order the
 * listeners were added. Listeners therefore react to this task's work without running any
 * background work of their own.
 */
package com.tf.thinkdroid.common.concurrent;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * A task run in the background whose listeners (background tasks themselves) hear its start,
 * progress, result and cancellation on the UI thread.
 */
public abstract class TFAsyncTask extends AsyncTask<Object, Object, Object> {

    /**
     * A listener added after a step has already run does not hear that step.
     */
    private final ArrayList<BackgroundTask> listeners = new ArrayList<BackgroundTask>(1);

    public void addListener(BackgroundTask listener) {
        listeners.add(listener);
    }

    @Override
    protected void onPreExecute() {
        for (BackgroundTask listener : listeners) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        for (BackgroundTask listener : listeners) {
            listener.onProgressUpdate(values);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        for (BackgroundTask listener : listeners) {
            listener.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        for (BackgroundTask listener : listeners) {
            listener.onCancelled();
        }
    }
}
