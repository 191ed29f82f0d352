/*
 * Runs integer-coded tasks one at a time on a private HandlerThread. Callers queue a code with
 * post or postMessage; WorkerHandler, on that thread, stores it in currentMessage, asks the
 * TaskProvider for a result and hands that result to the ResultCallback. pendingMessages holds
 * codes that are queued but not yet finished, so a normal post of a code already waiting or
 * running is dropped, while an urgent post jumps the queue and requeues the task it interrupts.
 * stop ends the thread and detaches provider and callback.
 */
package com.fendavio.office.dislikeshow.common.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fendavio.office.dislikeshow.ShowActivity;

import java.util.Collections;
import java.util.Vector;

/**
 * Runs tasks of a {@link TaskProvider} on its own handler thread and hands
 * the results to a {@link ResultCallback}.
 */

public class BackgroundWorker {
    /**
     * Names the thread after the runtime classes, e.g. BackgroundWorker(null->null) when provider
     * and callback are both null, and starts it at once with the given priority.
     */
    public BackgroundWorker(ShowActivity activity, TaskProvider provider, ResultCallback callback, int priority) {

        this.activity = activity;

        // thread name: Worker(Provider->Callback)
        StringBuilder handlerName = new StringBuilder(64);
        handlerName.append(this.getClass().getSimpleName());
        handlerName.append("(");
        if (provider != null) {
            handlerName.append(provider.getClass().getSimpleName());
        } else {
            handlerName.append("null");
        }
        handlerName.append("->");
        if (callback != null) {
            handlerName.append(callback.getClass().getSimpleName());
        } else {
            handlerName.append("null");
        }
        handlerName.append(")");

        HandlerThread thread = new HandlerThread(handlerName.toString(), priority);
        thread.start();

        handler = new WorkerHandler(this, thread.getLooper());

        this.provider = provider;
        this.callback = callback;

    }

    public void stop() {

        handler.getLooper().quit();

        this.provider = null;
        this.callback = null;
    }

    public final boolean hasMessage(int message) {
        return handler.hasMessages(message);
    }

    public final void post(final int message, final boolean urgent) {
        postMessage(message, urgent, false);
    }

    public final void postMessage(int obj, boolean urgent, boolean forse) {

        int message = obj;
        final Handler handler = this.handler;

        // Example: code 5 is running and 7 is queued; an urgent post of 3 asks the provider to
        // release 5, leaves the queue as 3, 7, 5, and 5 is provided again after 7.
        if (urgent) {

            if (currentMessage != -1) {
                // let the provider give up the task in progress
                provider.release(currentMessage);
            }

            addPending(message);
            // Remove it to show in first
            if (handler.hasMessages(message)) {
                handler.removeMessages(message);
            }
            handler.sendMessageAtFrontOfQueue(Message.obtain(handler, message));

            // queue the interrupted message again so that it runs
            // after the urgent one.
            if (currentMessage != -1) {
                handler.sendMessage(Message.obtain(handler, currentMessage));
            }
        } else {
            // forse skips the duplicate check; otherwise a code already pending or running is not
            // queued twice, e.g. posting 4 twice before it finishes runs it once.
            if (forse || (!pendingMessages.contains(message) && currentMessage != message)) {
                Message msg = Message.obtain(handler, message);
                addPending(message);
                handler.sendMessage(msg);
            }
        }
    }

    public final void cancelPending() {

        final Handler handler = this.handler;

        // Iterates a copy, since the worker thread removes entries from pendingMessages as tasks
        // finish.
        label0: for (Integer obj : (Vector<Integer>) pendingMessages.clone()) {

            int message = obj;

            if (message == currentMessage) {
                continue label0;
            }

            handler.removeMessages(message);
        }
        pendingMessages.clear();
    }

    /**
     * Removes queued messages and drops the value from the pending list, so a later normal post of
     * it is queued again.
     */
    public final void cancel(int message) {
        Handler handler = this.handler;
        if (handler.hasMessages(message)) {
            handler.removeMessages(message);
        }
        pendingMessages.removeAll(Collections.singleton(message));
    }

    private void addPending(int location) {
        pendingMessages.add(location);
    }

    protected ShowActivity activity;

    /**
     * Code being run by the handler thread, or -1 when idle.
     */
    protected int currentMessage = -1;
    protected final Handler handler;
    /**
     * Integer codes, possibly duplicated by urgent posts; each finished run removes one
     * occurrence.
     */
    Vector pendingMessages = new Vector();

    protected TaskProvider provider;

    protected ResultCallback callback;
}
