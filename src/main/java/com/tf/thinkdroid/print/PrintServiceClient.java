/*
 * Finds the service for the static action, binds to it, and blocks in connect until
 * onServiceConnected sets bound and wakes the waiter, or the timeout passes. The monitor of this
 * object guards bound for connect, disconnect and both callbacks. The calls go in this order: set
 * action, connect, createPrintJob, then disconnect.
 */
package com.tf.thinkdroid.print;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.softwareimaging.print.service.PrintJob;

/**
 * Connects to the mobile print service that answers the intent action, and makes its print jobs.
 * connect throws when no service answers.
 */
public class PrintServiceClient implements ServiceConnection {
    /** The action of the service to connect to. */
    public static String action;

    private final Context context;
    private boolean bound;

    public PrintServiceClient(Context context) {
        this.context = context;
    }

    /** Binds to the service, waiting at most the timeout (ms) for it to answer. */
    public synchronized PrintServiceClient connect(long timeout) throws InterruptedException {
        // action is read at call time, so it must be set before connect.
        Intent intent = new Intent(action);
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        // The intent is pinned to the resolved service's package. If no service resolves, or
        // bindService refuses, nothing is bound and connect throws.
        if (service == null || !context.bindService(intent.setPackage(service.serviceInfo.packageName), this,
                Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("no print service for " + action);
        }
        // The deadline is absolute, so an early wakeup only waits out what is left. Math.max keeps
        // wait above 0, because wait(0) waits without limit. For example, with a timeout of 5000
        // and a wakeup after 1200, the next wait is about 3800.
        long end = System.currentTimeMillis() + timeout;
        while (!bound && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        if (!bound) {
            // Undoes the binding that was asked for, so a late answer does not leave the service
            // bound.
            context.unbindService(this);
            throw new IllegalStateException("print service did not answer");
        }
        return this;
    }

    /**
     * Does not check bound; callers connect first.
     */
    public PrintJob createPrintJob(Bundle options, String name) {
        return new PrintJob(context, action, options, name);
    }

    public synchronized void disconnect() {
        // Unbinds only while bound, so a second call, or a call after a failed connect, does
        // nothing.
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        bound = true;
        notifyAll();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        // Clears bound without unbinding, so disconnect afterwards skips unbindService.
        bound = false;
    }
}
