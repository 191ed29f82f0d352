package com.tf.thinkdroid.common.view;

/**
 * Base of the handlers that an editor switches between for the touches on its view.
 */
public abstract class TouchHandler extends GestureListenerAdapter {
}
