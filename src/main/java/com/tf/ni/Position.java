/*
 * Mutable point with public fields; the no-argument form starts at (0, 0).
 */
package com.tf.ni;

/** A point of the document view, in pixels. */
public class Position {
    public float x;
    public float y;

    public Position() {
    }

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
