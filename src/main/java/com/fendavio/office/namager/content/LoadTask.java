/*
 * Runs loadItems on a background thread and hands the resulting list to an optional LoadListener.
 * onLoadStarted fires on the UI thread before the work and onLoaded after it. onLoaded receives
 * null when the subclass returns null. Set the listener before execute, or onLoadStarted is
 * missed.
 */
package com.fendavio.office.namager.content;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public abstract class LoadTask extends AsyncTask {
    protected Context context;
    protected LoadListener listener;

    @Override
    protected void onPreExecute() {
        if (this.listener != null) {
            this.listener.onLoadStarted();
        }
    }

    public LoadTask(Context context) {
        this.context = context;
    }

    public final void setListener(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadItems();
    }

    protected abstract ArrayList loadItems();

    @Override
    protected void onPostExecute(Object param) {
        ArrayList list = (ArrayList) param;
        if (this.listener != null) {
            this.listener.onLoaded(list);
        }
    }
}
