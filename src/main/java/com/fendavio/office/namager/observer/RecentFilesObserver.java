/*
 * Watches a content URI chosen by mode and turns bursts of change notifications into one delayed
 * callback. register and unregister toggle the registered flag that onChange and DelayedNotifyTask
 * both check, so a task still waiting at unregister never fires. Each onChange replaces the
 * pending task, so the callback runs once after delayMillis without further changes.
 */
package com.fendavio.office.namager.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.fendavio.office.provider.RecentFilesProvider;

public final class RecentFilesObserver extends ContentObserver {

    /**
     * Mode
     */
    public int mode;
    public static int MODE_PRIMARY = 0x01;
    public static int MODE_SECONDARY = 0x02;
    public static int MODE_TERTIARY = 0x03;

    Runnable callback;
    private Uri uri;
    /**
     * Stays at 300 ms for MODE_TERTIARY or any other mode; MODE_PRIMARY and MODE_SECONDARY lower
     * it to 100 ms.
     */
    long delayMillis = 300;
    private DelayedNotifyTask pendingTask;

    boolean registered;

    public RecentFilesObserver(Context ctx, int mode, Runnable callback) {
        // The no-argument Handler ties onChange delivery to the looper of the thread that
        // constructs the observer.
        super(new Handler());

        this.mode = mode;
        this.callback = callback;

        if (this.mode == MODE_PRIMARY) {
            this.uri = RecentFilesProvider.getFavoriteFilesUri(ctx);
            delayMillis = 100;
        } else if (this.mode == MODE_SECONDARY) {
            this.uri = RecentFilesProvider.getRecentFilesUri(ctx);
            delayMillis = 100;
        }

    }

    public final void register(Context context) {
        // Passing true also reports changes to descendant URIs, such as single-row URIs under the
        // watched one.
        context.getContentResolver().registerContentObserver(this.uri, true,
                this);
        this.registered = true;
    }

    public final void unregister(Context context) {
        this.registered = false;
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        if (this.registered == true) {
            if (pendingTask == null) {
                pendingTask = new DelayedNotifyTask(this);
                pendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (pendingTask.getStatus() == AsyncTask.Status.RUNNING) {
                    // Cancelling with interrupt wakes the sleeping task early, and a cancelled
                    // AsyncTask skips onPostExecute, so only the newest task can run the callback.
                    pendingTask.cancel(true);
                }
                pendingTask = new DelayedNotifyTask(this);
                pendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

}
