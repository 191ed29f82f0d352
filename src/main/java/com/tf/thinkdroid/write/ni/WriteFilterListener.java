/*
 * A filter reports in three calls, all tagged with the action type: a start with a result code,
 * progress by page, then the end.
 */
package com.tf.thinkdroid.write.ni;

/** Hears the progress of a filter (an open or a save) that the activity passes on. */
public interface WriteFilterListener {
    void onFilterStarted(int actionType, int result);

    void onFiltering(int actionType, int page);

    void onFilterEnded(int actionType);
}
