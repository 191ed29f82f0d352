/*
 * Receives the chosen format and size options as two integer indexes.
 */
package com.tf.thinkdroid.common.dialog;

public interface ImageShareListener {
    void onOptionsSelected(int formatOption, int sizeOption);
}
