package com.tf.thinkdroid.common.widget;

/**
 * Told after the find bar has been hidden.
 */
public interface FinderCloseListener {

    void onClose();
}
