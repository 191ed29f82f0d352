/*
 * Holds marker objects that are compared by identity, so a selection can mean something other than
 * any of its list items.
 */
package com.tf.thinkdroid.common.app;

/**
 * Values that a selection can take besides the items themselves.
 */
public final class SelectionConstants {

    /** An "automatic" choice (a colour left to the program). */
    public static final Object SELECTED_AUTOMATIC = new Object();

    private SelectionConstants() {
    }
}
