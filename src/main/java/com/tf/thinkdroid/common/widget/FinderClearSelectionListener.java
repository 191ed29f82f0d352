package com.tf.thinkdroid.common.widget;

/**
 * Set on the find bar by an editor that clears its selection; the bar keeps it only.
 */
public interface FinderClearSelectionListener {
}
