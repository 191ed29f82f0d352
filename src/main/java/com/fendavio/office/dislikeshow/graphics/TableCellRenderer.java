/*
 * Each draw lays the table out anew with TableLayout2, scales the layout uniformly so its width
 * fills the shape's rectangle, and walks the rows and their cells in order, filling and outlining
 * each cell before drawCell paints its laid-out text view. Cells flagged as merged into another
 * are skipped, so a merged span is drawn once by its starting cell. Subclasses change only
 * drawCell; the fill and grid are always drawn.
 */
package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.text.RootView;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.thinkdroid.drawing.view.DrawingRenderer;

import java.awt.geom.Rectangle2D;

/**
 * Draws a table shape cell by cell: each cell's fill, its grid lines and its text, in the cell
 * rectangles that TableLayout2 lays out (device units at zoom 1, scaled to the shape's width).
 * Cells covered by another cell's merge are drawn by the cell that starts the merge.
 */
public class TableCellRenderer extends DrawingRenderer {

	protected final Context context;
	protected final ShowTableShape table;

	public TableCellRenderer(Context context, ShowTableShape table) {
		super(table);
		this.context = context;
		this.table = table;
	}

	@Override
	public void draw(Canvas canvas, Rect screenRect, RectF rect, float zoom) {
		// A hidden table draws nothing, not even its grid.
		if (table.isHidden()) {
			return;
		}
		// Laid out on every draw, so the cell sizes and views always reflect the table's current
		// text.
		TableLayout2 layout = new TableLayout2();
		layout.layoutTable(context, table);
		// A layout 400 wide in a rectangle 200 wide gives sx 0.5; a layout of width 0 falls back
		// to the zoom passed in, to avoid dividing by zero.
		float sx = layout.bounds.getWidth() == 0 ? zoom : rect.width() / layout.bounds.getWidth();
		// rows stand at their laid-out heights, as the tracker frames them, past the shape's rectangle where text grew a row
		float sy = sx;
		int save = canvas.save();
		// The origin moves to the shape's corner before the scale, so the cell rectangles, which
		// start at the table's origin, are scaled about that corner.
		canvas.translate(rect.left, rect.top);
		canvas.scale(sx, sy);
		TableElementList rows = table.getTableRowList();
		for (int row = 0; row < rows.size(); row++) {
			TableElementList cells = ((TableRow) rows.get(row)).getTableCellList();
			for (int column = 0; column < cells.size(); column++) {
				TableCell cell = (TableCell) cells.get(column);
				// Boolean.TRUE.equals treats a null merge flag as not merged.
				if (Boolean.TRUE.equals(cell.isHorizontalMerge()) || Boolean.TRUE.equals(cell.isVerticalMerge())) {
					continue;
				}
				Rectangle2D bound = layout.getCellRect(cells, row, column, true);
				// The text view is looked up by the row and column pair; it may be missing, and
				// then drawCell draws no text.
				RootView view = (RootView) layout.cellViews.get(ShowUtils.pairHash(row, column));
				// The fill and grid come first, so the text is painted over them.
				fillCell(canvas, cell, bound);
				drawCell(canvas, cell, bound, zoom, row, column, view);
			}
		}
		canvas.restoreToCount(save);
	}

	/** Fills the cell and draws its grid lines. */
	private void fillCell(Canvas canvas, TableCell cell, Rectangle2D bound) {
		RectF r = new RectF((float) bound.getX(), (float) bound.getY(), (float) bound.getMaxX(), (float) bound.getMaxY());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Null when the cell has no properties or no fill colour; only the grid is drawn then.
		Integer fill = cell.getTableCellProperties() == null ? null : cell.getTableCellProperties().getFillColor();
		if (fill != null) {
			paint.setColor(fill.intValue());
			canvas.drawRect(r, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		// The grid line is always stroked, in a fixed colour, whether or not the cell is filled.
		paint.setColor(0xff000000);
		canvas.drawRect(r, paint);
	}

	/** Draws the cell's text; a subclass may skip a cell (the one being edited). */
	protected void drawCell(Canvas canvas, TableCell cell, Rectangle2D bound, float zoom, int row, int column, RootView view) {
		if (view == null) {
			return;
		}
		int save = canvas.save();
		// The text starts at a fixed inset from the cell's top-left corner, the horizontal inset
		// being twice the vertical one.
		canvas.translate((float) bound.getX() + ShowUtils.toDeviceUnits(72f * 2), (float) bound.getY() + ShowUtils.toDeviceUnits(72f));
		view.draw(canvas);
		// Restoring keeps each cell's offset from moving the next cell's text.
		canvas.restoreToCount(save);
	}
}
