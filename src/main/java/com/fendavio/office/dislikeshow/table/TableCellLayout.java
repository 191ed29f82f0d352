/*
 * Keeps a static map from a table shape's id to its layout; registerLayout fills it and getLayout
 * reads it. Registering a layout again for the same id replaces the one registered before.
 */
package com.fendavio.office.dislikeshow.table;

import com.fendavio.office.dislikeshow.graphics.TableLayout2;

import java.util.HashMap;
import java.util.Map;

/**
 * The layouts of the tables on the slides, by shape id, as their selection controllers made them.
 */
public final class TableCellLayout {

    private static final Map<Long, TableLayout2> layouts = new HashMap<Long, TableLayout2>();

    private TableCellLayout() {
    }

    public static void registerLayout(long shapeId, TableLayout2 layout) {
        layouts.put(Long.valueOf(shapeId), layout);
    }

    /** The table's layout, null if none was registered. */
    public static TableLayout2 getLayout(long shapeId) {
        return layouts.get(Long.valueOf(shapeId));
    }
}
