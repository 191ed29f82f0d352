/*
 * Callback told whether font initialisation succeeded or failed.
 */
package com.tf.thinkdroid.common.font;

/**
 * Told how the font initialisation ended.
 */
public interface InitializeFontCallback {

    void onInitialized();

    void onInitFailed();
}
