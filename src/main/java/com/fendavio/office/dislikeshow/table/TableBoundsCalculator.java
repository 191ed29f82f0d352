/*
 * Holds the static routines that size a table shape and write row heights and column widths
 * straight into the shape's rows and grid. calculateBounds scales every column, and every row when
 * the height changed, to fit a new rectangle, then returns the new bounds. resizeCell moves one
 * row or column edge by a drag's gap. setTableBounds puts back the heights, widths and bounds an
 * edit kept. The last two set the bounds themselves and fire the table's bounds change event, so
 * listeners lay the table out again; scaling starts from the selection controller's live layout
 * when it frames this table.
 */
package com.fendavio.office.dislikeshow.table;

import android.content.Context;
import android.graphics.RectF;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;

import java.util.List;

/**
 * Sizes a table's rows and columns: all of them when the table is resized, one row or column when
 * its divider is dragged, or back to kept sizes when an edit is undone. Row heights and column
 * widths are in base units, positions on the slide view in pixels at the view's zoom.
 */
public final class TableBoundsCalculator {

    /**
     * Static members only; never instantiated.
     */
    private TableBoundsCalculator() {
    }

    /**
     * Scales the rows and columns as much as the new rectangle (zoomed pixels) differs from the
     * table as laid out (the tracker's frame, a row grown by its text taller than its height) and
     * gives the table's new size in pixels at zoom 1.
     */
    public static RectangularBounds calculateBounds(Context context, float zoom, ShowTableShape table, RectF newRect) {
        // Dividing by zoom gives pixels at zoom 1: a rectangle 300 pixels wide at zoom 1.5 gives a
        // width of 200.
        float width = newRect.width() / zoom;
        float height = newRect.height() / zoom;
        List<TableGridColumn> columns = table.tableGrid.getGridColumnList();
        // the table as the tracker frames it: while a double-tapped cell's edit lasts, as laid out when it began
        TableSelectionController framing = TableSelectionController.instance;
        // The controller's layout is reused only when it frames this very table, so scaling starts
        // from what is on screen, including rows grown by their text.
        TableLayout2 laidOut = framing != null && framing.tableShape == table ? framing.layout : null;
        if (laidOut == null) {
            laidOut = new TableLayout2();
            laidOut.layoutTable(context, table);
        }
        // Each scale is the new size over the laid-out size, and a zero-sized layout scales by 1
        // so nothing is divided by zero. Laid out 200 wide and resized to 300 gives sx 1.5, so a
        // column of 1000 units becomes 1500.
        float sx = laidOut.bounds.getWidth() == 0 ? 1 : width / laidOut.bounds.getWidth();
        float sy = laidOut.bounds.getHeight() == 0 ? 1 : height / laidOut.bounds.getHeight();
        // Columns are always rewritten; an sx of 1 leaves each width as it was.
        for (TableGridColumn c : columns) {
            c.setWidth(STCoordinate.valueOf(Math.round(c.getWidth().getValue().longValue() * sx)));
        }
        // a table made higher or lower: each row scaled from its height as laid out; else the rows kept
        for (int i = 0; Math.round(height) != laidOut.bounds.getHeight() && i < table.getRowSize(); i++) {
            // Each row scales from its laid-out pixel height converted to base units, not from its
            // stored height, so a row that its text made taller keeps its drawn share.
            table.getTableRowList().get(i).setRowHeight(STCoordinate.valueOf(Math.round(ShowUtils.toBaseUnits(laidOut.rowHeights[i]) * sy)));
        }
        // The position is divided by zoom too and rounded to whole pixels at zoom 1.
        return new RectangularBounds(Math.round(newRect.left / zoom), Math.round(newRect.top / zoom), Math.round(width), Math.round(height));
    }

    /**
     * Moves the bottom edge (row) or right edge of the cell's last row or column by the gap (base
     * units, which stay valid whatever the zoom); the table grows or shrinks with it. Dragged (a
     * layout given), a row moves from its drawn edge and stays as high as its text needs. False if
     * nothing changed.
     */
    public static boolean resizeCell(Context context, TableLayout2 layout, ShowTableShape table, CellInfo cell,
            float zoom, float gap, Boolean row) {
        TableCell tc = cell.selectedCell;
        RectangularBounds bounds = (RectangularBounds) table.getBounds();
        if (row.booleanValue()) {
            // For a cell spanning several rows, the edge that moves is its last spanned row's:
            // rowIndex 2 with rowSpan 3 moves row 4.
            int r = cell.rowIndex + (tc != null && tc.getRowSpan().intValue() > 1 ? tc.getRowSpan().intValue() - 1 : 0);
            TableRow tableRow = table.getTableRowList().get(r);
            long old = tableRow.getRowHeight().getValue().longValue();
            // A row's height is never below 1 base unit.
            long now = Math.max(1L, old + Math.round(gap));
            if (layout != null) {
                // a drag's gap runs from the row's drawn edge; laid out at that height, a row that its
                // text makes higher keeps the text's height. An edit's replay (no layout) applies the
                // change that the table took.
                layout.layoutTable(context, table);
                // The trial height is the drawn height plus the gap: a row drawn 500 units high
                // and dragged by -200 gives 300.
                now = Math.max(1L, Math.round(ShowUtils.toBaseUnits(layout.rowHeights[r]) + gap));
                tableRow.setRowHeight(STCoordinate.valueOf(now));
                layout.layoutTable(context, table);
                // The second layout shows the height the text needs at the trial height, and the
                // larger one wins: if the text needs 420 units, now becomes 420, not 300.
                now = Math.max(now, Math.round(ShowUtils.toBaseUnits(layout.rowHeights[r])));
                // The stored height goes back to old, so the equality test and the bounds change
                // below measure from the stored height, not the trial one.
                tableRow.setRowHeight(STCoordinate.valueOf(old));
            }
            // No change, such as a gap that rounds to zero or a row already at its text's minimum,
            // leaves the table untouched and fires no event.
            if (now == old) {
                return false;
            }
            tableRow.setRowHeight(STCoordinate.valueOf(now));
            // The table's bounds grow by the same difference, so the table's height follows the
            // row.
            bounds.setHeight((int) (bounds.getHeight() + now - old));
        } else {
            int c = cell.colIndex + (tc != null && tc.getGridSpan().intValue() > 1 ? tc.getGridSpan().intValue() - 1 : 0);
            TableGridColumn column = table.tableGrid.getGridColumnList().get(c);
            long old = column.getWidth().getValue().longValue();
            // Columns never go below MIN_COLUMN_WIDTH, and unlike rows their text is not measured.
            long now = Math.max(TableConstants.MIN_COLUMN_WIDTH, old + Math.round(gap));
            if (now == old) {
                return false;
            }
            column.setWidth(STCoordinate.valueOf(now));
            bounds.setWidth((int) (bounds.getWidth() + now - old));
        }
        // The given layout is brought up to the new sizes before listeners hear of the change.
        if (layout != null) {
            layout.layoutTable(context, table);
        }
        table.fireTableBoundsChangeEvent();
        return true;
    }

    /** Gives the table the bounds, row heights and column widths kept by an edit. */
    public static void setTableBounds(ShowEditorActivity activity, ShowTableShape table, ShapeBounds bounds,
            STCoordinate[] rowHeights, STCoordinate[] columnWidths) {
        // Only as many values are copied as both the array and the table hold, so kept arrays
        // whose length differs from the table's row or column count stay in range.
        for (int i = 0; i < rowHeights.length && i < table.getTableRowList().size(); i++) {
            table.getTableRowList().get(i).setRowHeight(rowHeights[i]);
        }
        List<TableGridColumn> columns = table.tableGrid.getGridColumnList();
        for (int i = 0; i < columnWidths.length && i < columns.size(); i++) {
            columns.get(i).setWidth(columnWidths[i]);
        }
        // The bounds are set after the rows and columns, and the event fires last, so listeners
        // see the whole restored state at once.
        table.setBounds(bounds);
        table.fireTableBoundsChangeEvent();
    }
}
