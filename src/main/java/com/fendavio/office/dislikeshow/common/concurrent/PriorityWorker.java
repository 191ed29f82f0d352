package com.fendavio.office.dislikeshow.common.concurrent;

import com.fendavio.office.dislikeshow.ShowActivity;

/**
 * Background worker running on a thread of the lowest priority.
 */

public final class PriorityWorker extends BackgroundWorker {

    /**
     * Always uses the lowest priority regardless of the priority argument.
     */
    public PriorityWorker(ShowActivity context, TaskProvider provider, ResultCallback callback, int priority) {
        // the given priority is ignored; 19 is the lowest thread priority
        super(context, provider, callback, 19);
    }

    @Override
    public final void stop() {
        super.stop();
    }
}
