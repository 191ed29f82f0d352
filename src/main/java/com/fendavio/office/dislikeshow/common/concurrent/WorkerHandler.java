/*
 * Executes each task on the worker's thread: marks its code as current, calls the provider, sends
 * a non-null result to onResult and anything else to onError, then drops one pending entry and
 * marks the worker idle.
 */
package com.fendavio.office.dislikeshow.common.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WorkerHandler extends Handler {

    WorkerHandler(BackgroundWorker worker, Looper loop) {
        super(loop);
        this.worker = worker;
    }

    @Override
    public final void handleMessage(Message msg) {

        final BackgroundWorker worker = this.worker;
        super.handleMessage(msg);

        final int message = msg.what;
        worker.currentMessage = message;

        TaskProvider provider = worker.provider;
        if (provider == null) {
            worker.currentMessage = -1;
            return;
        }

        Object result = null;
        Throwable ex = null;
        try {
            result = provider.provide(message);
        } catch (Throwable e) {
            ex = e;
        }

        // work depend on the obtained result
        // success
        if (result != null) {
            ResultCallback callback = worker.callback;
            if (callback != null) {
                callback.onResult(message, result);
            }
            // fail
        } else {
            // Also reached when provide returned null without throwing, so ex is null here.
            ResultCallback callback = worker.callback;
            if (callback != null) {
                callback.onError(ex);
            }
        }

        // Boxing makes Vector.remove match by value and remove one occurrence; an int argument
        // would remove by index.
        worker.pendingMessages.remove(Integer.valueOf(message));

        worker.currentMessage = -1;
    }

    private final BackgroundWorker worker;
}
