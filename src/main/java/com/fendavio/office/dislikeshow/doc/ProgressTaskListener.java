/*
 * Drives ShowDocLoader's state around a background task: state 8 when it starts and state 6 when
 * it finishes or is cancelled, each time with -1 as the second argument; progress updates are
 * ignored.
 */
package com.fendavio.office.dislikeshow.doc;

import com.tf.thinkdroid.common.concurrent.BackgroundTask;

public final class ProgressTaskListener extends BackgroundTask {

    private final ShowDocLoader state;

    @Override
    public final void onPreExecute() {
        state.setState(8, -1);
    }

    @Override
    public final void onPostExecute(Object result) {
        state.setState(6, -1);
    }

    @Override
    public final void onCancelled() {
        state.setState(6, -1);
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        // No action required
    }

    public ProgressTaskListener(ShowDocLoader state) {
        this.state = state;
    }
}
