package com.tf.thinkdroid.common.widget;

/**
 * Told when the find bar asks for the previous match.
 */
public interface FinderPreviousListener {

    void onPrevious();
}
