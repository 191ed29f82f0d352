/*
 * Immutable pair set once by its creator; data holds the serial key or the error code depending on
 * success.
 */
package com.tf.thinkdroid.common.registration;

/**
 * The licence server's answer: on success the serial key, otherwise the error code.
 */
final class ActivationResult {
    final boolean success;
    final String data;

    ActivationResult(boolean success, String data) {
        this.success = success;
        this.data = data;
    }
}
