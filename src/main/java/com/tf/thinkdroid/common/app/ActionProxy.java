package com.tf.thinkdroid.common.app;

/**
 * An action as its callback sees it when it is cancelled.
 */
public interface ActionProxy {
}
