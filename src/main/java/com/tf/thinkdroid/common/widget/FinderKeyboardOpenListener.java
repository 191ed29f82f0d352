package com.tf.thinkdroid.common.widget;

/**
 * Told when showing the find bar opens the soft keyboard.
 */
public interface FinderKeyboardOpenListener {

    void onKeyboardOpen();
}
