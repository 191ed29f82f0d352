package com.tf.thinkdroid.common.widget;

/**
 * Set on an ArrangeableListView by the screen that lets its rows be arranged; the list keeps it.
 */
public interface OnArrangeFinishListener {
}
