package com.tf.thinkdroid.common.widget;

/**
 * Told when the find bar closes the soft keyboard.
 */
public interface FinderKeyboardCloseListener {

    void onKeyboardClose();
}
