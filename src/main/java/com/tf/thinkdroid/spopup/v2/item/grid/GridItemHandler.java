/*
 * Pairs a picture resource id with a value in two final public fields, fixed once the cell is
 * built.
 */
package com.tf.thinkdroid.spopup.v2.item.grid;

/**
 * One cell of a grid item: its picture (a drawable, or a string shown as text) and the value that
 * choosing it passes on.
 */
public class GridItemHandler {

    public final int resId;
    public final int value;

    public GridItemHandler(int resId, int value) {
        this.resId = resId;
        this.value = value;
    }
}
