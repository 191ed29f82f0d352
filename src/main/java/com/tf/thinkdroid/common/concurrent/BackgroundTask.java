/*
 * Concrete task whose background step does nothing and returns null, so it can serve as a listener
 * of a TFAsyncTask.
 */
package com.tf.thinkdroid.common.concurrent;

/**
 * A task that does its work in doInBackground when run, or that only listens to another task's
 * steps (then it does nothing in the background).
 */
public class BackgroundTask extends TFAsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }
}
