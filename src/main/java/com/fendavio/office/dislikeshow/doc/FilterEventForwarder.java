/*
 * Attached to a ShowReader only for the length of OpenTask.readDocument, it hands each progress
 * and status event to the task, which republishes it as task progress.
 */
package com.fendavio.office.dislikeshow.doc;

import com.tf.show.filter.event.FilterEvent;
import com.tf.show.filter.event.FilterEventListener;

final class FilterEventForwarder implements FilterEventListener {

    final OpenTask task;

    FilterEventForwarder(OpenTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onProgress(FilterEvent event) {
        task.publishEvent(event);
    }

    @Override
    public final void onStatus(FilterEvent event) {
        task.publishEvent(event);
    }
}
