/*
 * Base for page shapes, holding a stroke id narrowed to short, a tool code narrowed to byte and a
 * selection flag; clone returns the subclass's copy.
 */
package com.jaldevex.screenshare;

public abstract class AbstractShape implements Shape, Cloneable {
    short strokeId;
    byte tool;
    boolean selected;

    @Override
    public Object clone() {
        return this.copy();
    }

    public AbstractShape(int strokeId, int tool) {
        this.strokeId = (short) strokeId;
        this.tool = (byte) tool;
    }

    @Override
    public abstract Shape copy();
}
