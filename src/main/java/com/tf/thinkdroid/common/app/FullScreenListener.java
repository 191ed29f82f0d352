/*
 * Called once for each actual change of full screen mode, with the new state.
 */
package com.tf.thinkdroid.common.app;

/**
 * Told when full screen mode is entered or left.
 */
public interface FullScreenListener {

    void onModeChanged(boolean isFullScreen);
}
