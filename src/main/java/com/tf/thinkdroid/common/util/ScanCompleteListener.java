/*
 * Callback that MediaScanner2 fires when its queued scans are done.
 */
package com.tf.thinkdroid.common.util;

public interface ScanCompleteListener {

    public void onComplete();
}
