package com.tf.thinkdroid.common.app;

/**
 * The interceptor through which an editor brings its state up to date around each action.
 */
public interface StateUpdater extends ActionInterceptor {
}
