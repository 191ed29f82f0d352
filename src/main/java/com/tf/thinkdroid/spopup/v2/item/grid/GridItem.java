/*
 * Adds nothing to GridItemHandler; it only gives style and chart-type cells a type apart from
 * GridEntry.
 */
package com.tf.thinkdroid.spopup.v2.item.grid;


/**
 * A cell of a style or chart-type grid: its picture and the value (style number, chart type)
 * that choosing it passes on.
 */
public class GridItem extends GridItemHandler {

    public GridItem(int resId, int value) {
        super(resId, value);
    }
}
