/*
 * An IOException carrying only a message, for failures of custom storages.
 */
package com.tf.io.custom;

import java.io.IOException;

/** A failure of a custom storage. */
public class CustomIOException extends IOException {

    public CustomIOException(String message) {
        super(message);
    }
}
