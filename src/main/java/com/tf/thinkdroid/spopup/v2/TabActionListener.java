package com.tf.thinkdroid.spopup.v2;

/**
 * A listener of everything a tabbed popup tells: its state, its tabs, chosen items and values.
 */
public interface TabActionListener extends TabActionListener2, PopupStateListener,
        ItemSelectionListener, ValueChangeListener {
}
