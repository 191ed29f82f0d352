package com.tf.thinkdroid.common.view;

/**
 * A view that takes the gestures and scaling that its GestureHelper finds.
 */
public interface TouchTarget extends TouchGestureListener {
}
