/*
 * Keeps a text area's size and anchor fixed once built: width and height are final public fields,
 * and the anchor is private and read through getAnchor.
 */
package com.fendavio.office.dislikeshow.text;

/**
 * The text area being edited: its size in pixels at scale 1, which the text is laid out at, and
 * its anchor (0 top, 1 middle, 2 bottom; 3-5 the same, centred).
 */
public class ViewConfig {

    public final float width;
    public final float height;
    private final int anchor;

    public ViewConfig(float width, float height, int anchor) {
        this.width = width;
        this.height = height;
        this.anchor = anchor;
    }

    public int getAnchor() {
        return anchor;
    }
}
