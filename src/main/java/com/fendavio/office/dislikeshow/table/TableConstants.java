/*
 * Tracks one divider of a table selection, either the rows' or the columns'. hitTest decides
 * whether a touch lands on the bottom or right edge of the union of the selected cells, and if so
 * starts a drag. onDrag follows the finger, onRelease ends the drag and draw paints the line
 * across the table while it lasts. getPosition tells the caller where the divider stands, so it
 * can turn the drag into a size change. The class also holds the minimum column width used when
 * resizing.
 */
package com.fendavio.office.dislikeshow.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The divider of a table's selected cells that a finger drags to resize them: the bottom edge
 * (rows) or the right edge (columns) of the selection. Positions are in pixels at the view's zoom.
 */
public final class TableConstants {

    /** The narrowest a column may become, in base units. */
    public static final int MIN_COLUMN_WIDTH = 144;

    private final boolean rows;
    private final float slop;
    private final Paint paint = new Paint();
    /** The selected cells (CellInfo) whose edge this is. */
    public ArrayList selectedCells;
    private boolean dragging;
    private float position;

    /** @param type 0 for the rows' divider, 1 for the columns' */
    public TableConstants(Context context, int type) {
        this.rows = type == 0;
        // The touch reach is 12 density-independent pixels, converted to device pixels.
        this.slop = 12 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xff3f89dc);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the touch is on the divider; if so a drag of it starts there. The divider stands at the edge until dragged. */
    public boolean hitTest(MotionEvent event, float zoom, ShowTableShape shape, TableLayout2 layout) {
        // With no selected cells there is no divider to hit.
        Rectangle2D bounds = selectedCells == null || selectedCells.isEmpty() ? null
                : ShowTableUtils.unionCellBounds((ArrayList<CellInfo>) selectedCells);
        if (bounds == null) {
            return false;
        }
        // Cell bounds are at zoom 1; multiplying by zoom puts them in the same view pixels as the
        // touch.
        float edge = (float) (rows ? bounds.getMaxY() : bounds.getMaxX()) * zoom;
        float along = rows ? event.getX() : event.getY();
        float from = (float) (rows ? bounds.getX() : bounds.getY()) * zoom;
        float to = (float) (rows ? bounds.getMaxX() : bounds.getMaxY()) * zoom;
        float across = rows ? event.getY() : event.getX();
        // within a quarter of the cells' height (width) at most, so that a touch at a short cell's middle is no grab
        float reach = Math.min(slop, (float) (rows ? bounds.getHeight() : bounds.getWidth()) * zoom / 4);
        // A hit lies within reach across the edge and within the selection's span along it. A row
        // divider at y 400 with reach 12 takes touches with y from 388 to 412 whose x lies within
        // the cells.
        dragging = Math.abs(across - edge) <= reach && along >= from && along <= to;
        // The position is reset to the edge on every test, hit or miss.
        position = edge;
        return dragging;
    }

    /** Follows the finger while the divider is dragged. */
    public boolean onDrag(MotionEvent event) {
        // Moves made when the touch missed the divider are ignored, and false tells the caller the
        // drag is not this divider's.
        if (dragging) {
            position = rows ? event.getY() : event.getX();
        }
        return dragging;
    }

    public void onRelease(MotionEvent event) {
        dragging = false;
    }

    /** Where the divider is, in pixels at the view's zoom. */
    public float getPosition() {
        return position;
    }

    /** Draws the dragged divider across the table (pixels at zoom 1). */
    public void draw(Canvas canvas, Rectangle table, float zoom) {
        // Nothing is drawn unless a drag is under way.
        if (!dragging || table == null) {
            return;
        }
        if (rows) {
            // The finger's position is already in view pixels, while the table's x is at zoom 1
            // and is scaled here.
            canvas.drawLine(table.x * zoom, position, (table.x + table.width) * zoom, position, paint);
        } else {
            canvas.drawLine(position, table.y * zoom, position, (table.y + table.height) * zoom, paint);
        }
    }
}
