/*
 * Shows a display name on ShowDocLoader while a background task runs: the constructor sets the
 * name, onPreExecute moves to state 11, and both completion and cancellation clear the name and
 * return to state 6.
 */
package com.fendavio.office.dislikeshow.doc;

import com.tf.thinkdroid.common.concurrent.BackgroundTask;

public final class ShowPathTask extends BackgroundTask {

    private final ShowDocLoader state;

    @Override
    public final void onPreExecute() {
        state.setState(11, -1);
    }

    @Override
    public final void onCancelled() {
        state.displayName = null;
        state.setState(6, -1);
    }

    @Override
    public final void onPostExecute(Object result) {
        state.displayName = null;
        state.setState(6, -1);
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        // No action required
    }

    public ShowPathTask(ShowDocLoader state, String displayName) {
        this.state = state;
        this.state.displayName = displayName;
    }
}
