package com.tf.thinkdroid.common.widget;

/**
 * Told when a search field has been cleared.
 */
public interface ClearListener {

    void onCleared();
}
