/*
 * The previous and the new mode arrive together in one call.
 */
package com.tf.thinkdroid.write.ni;

/** Hears the activity's action mode (default, selection, find) change. */
public interface ActionModeChangeListener {
    void onActionModeChanged(int oldMode, int newMode);
}
