/*
 * Adds one callback to TabActionListener for sub-tab changes, carrying the scroll index and the
 * sub-tab action's location.
 */
package com.tf.thinkdroid.spopup.v2;

/** Hears everything a popup does: shown, hidden, docked, its tabs, sub tabs, items and values. */
public interface SPopupStateListener extends TabActionListener {
    void onSubTabActionChanged(int scrollIndex, int subTabActionLocation);
}
