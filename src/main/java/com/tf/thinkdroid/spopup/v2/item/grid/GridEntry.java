/*
 * Adds nothing to GridItemHandler; it only gives bullet and numbering cells a type of their own.
 */
package com.tf.thinkdroid.spopup.v2.item.grid;


/**
 * A cell of a bullet or numbering grid: its picture and the bullet character or numbering type
 * that choosing it passes on.
 */
public class GridEntry extends GridItemHandler {

    public GridEntry(int resId, int value) {
        super(resId, value);
    }
}
