/*
 * Filter listener that sends both status and progress events to the paired ShowLoadTask's
 * handleProgress, so either kind updates the loader's state in the same way.
 */
package com.fendavio.office.dislikeshow.doc;

import com.tf.show.filter.event.FilterEvent;
import com.tf.show.filter.event.FilterEventListener;

public final class ShowDocLoader$1
        implements FilterEventListener {

    final ShowDocLoader loader;

    final ShowLoadTask loadTask;

    @Override
    public final void onStatus(FilterEvent filtereevent) {
        loadTask.handleProgress(filtereevent);
    }

    @Override
    public final void onProgress(FilterEvent filtereevent) {
        loadTask.handleProgress(filtereevent);
    }

    public ShowDocLoader$1(ShowDocLoader showdocloader, ShowLoadTask showloadtask) {
        super();
        loader = showdocloader;
        loadTask = showloadtask;
    }
}
