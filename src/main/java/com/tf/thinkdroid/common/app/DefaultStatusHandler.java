/*
 * Adds nothing to StatusHandler; it only passes the activity on to the base constructor.
 */
package com.tf.thinkdroid.common.app;

/**
 * The status handler of an editor in normal use.
 */
final class DefaultStatusHandler extends StatusHandler {

    DefaultStatusHandler(TFActivity activity) {
        super(activity);
    }
}
