package com.tf.thinkdroid.common.dialog;

/**
 * Receives the text that TextEditDialog was closed with.
 */
public interface DialogMarker {

    void setResult(String text);
}
