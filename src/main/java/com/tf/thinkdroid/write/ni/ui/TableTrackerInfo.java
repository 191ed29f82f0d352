/*
 * Holds two lists that are made once, start empty and are handed out as they are, so callers fill
 * and clear them in place rather than setting new ones.
 */
package com.tf.thinkdroid.write.ni.ui;

import java.util.ArrayList;
import java.util.List;

/** The handles of the table at the selection: those of the whole table and those of its cells. */
public class TableTrackerInfo {
    private final List<HandlerBound> tableHandlers = new ArrayList<>();
    private final List<HandlerBound> cellHandlers = new ArrayList<>();

    public List<HandlerBound> GetTableHandlerBounds() {
        return tableHandlers;
    }

    public List<HandlerBound> GetCellHandlerBounds() {
        return cellHandlers;
    }
}
