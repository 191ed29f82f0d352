package com.tf.thinkdroid.common.widget;

/**
 * Told when one of the find bar's fields gains or loses focus.
 */
public interface FinderEditTextFocusListener {

    void onFocusChanged(boolean focused);
}
