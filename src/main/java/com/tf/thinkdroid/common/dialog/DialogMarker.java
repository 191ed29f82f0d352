package com.tf.thinkdroid.common.dialog;

/**
 * Marker interface with no members.
 */
public interface DialogMarker {
}
