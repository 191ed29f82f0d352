/*
 * Stores its context in a static field when created, so code without a context can reach it. Keeps
 * a synchronized list of timeout listeners, at most one per action string. The receiver that runs
 * them reads the list through getListenerIterator, which hands out a copy, so listeners can be
 * added while a broadcast walks it.
 */
package com.tf.thinkdroid.common.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The program's application: keeps the application context for code that has no other, and the
 * idle timeout listeners with the one receiver that runs them.
 */
public class ESViewApplication extends Application {

    /** The application context, set when the application is created. */
    public static Context applicationContext;

    /** The receiver of the idle alarms, shared by every activity; made on first need. */
    public BroadcastReceiver timeoutReceiver;

    private final List<TimeoutListener> listeners = new ArrayList<TimeoutListener>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until onCreate runs, so any read before that sees null.
        applicationContext = getApplicationContext();
    }

    /**
     * Adds a listener; one with the same action replaces the earlier one.
     */
    public void addListener(TimeoutListener listener) {
        synchronized (listeners) {
            for (Iterator<TimeoutListener> it = listeners.iterator(); it.hasNext();) {
                // Equal actions replace each other: adding two listeners with the same action
                // leaves only the later one, at the end of the list.
                if (it.next().getAction().equals(listener.getAction())) {
                    it.remove();
                }
            }
            listeners.add(listener);
        }
    }

    public Iterator getListenerIterator() {
        synchronized (listeners) {
            // The copy is taken under the lock, so later adds do not disturb an iteration in
            // progress, and removing through this iterator never touches the stored list.
            return new ArrayList<TimeoutListener>(listeners).iterator();
        }
    }
}
