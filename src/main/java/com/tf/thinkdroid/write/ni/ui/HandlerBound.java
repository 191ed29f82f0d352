/*
 * Pairs a tracker handle's kind with its screen bounds.
 */
package com.tf.thinkdroid.write.ni.ui;

import com.tf.ni.Bounds;

/** A handle of a table or cell tracker: its kind and its box on the screen. */
public class HandlerBound {
    public int type;
    public Bounds boundRect;

    public HandlerBound(int type, Bounds boundRect) {
        this.type = type;
        // Keeps the given Bounds reference as it is, so later changes to that object show through
        // here.
        this.boundRect = boundRect;
    }
}
