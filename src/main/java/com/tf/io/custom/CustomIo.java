/*
 * Stores one process-wide handler for custom storage; each setHandler replaces the previous one,
 * and null clears it.
 */
package com.tf.io.custom;

/** Holds the handler that the host installs for its own kinds of storage. */
public final class CustomIo {

    private static Object handler;

    private CustomIo() {
    }

    public static void setHandler(Object handler) {
        CustomIo.handler = handler;
    }

}
