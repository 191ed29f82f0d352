/*
 * Told, with the action and a flag, when an action was cancelled.
 */
package com.tf.common.api;

import com.tf.thinkdroid.common.app.ActionProxy;

/** Told when an action of a screen was cancelled. */
public interface Callback {

    void actionCancelled(ActionProxy action, boolean canceled);
}
