/*
 * Paints a pane's drawing objects over its cells. It works out where the pane's first row and
 * column lie in sheet coordinates, then moves each shape's rectangle from the sheet into the pane.
 * On right-to-left sheets it mirrors the rectangle, and it skips shapes whose turned bounds miss
 * the pane. Charts go to a ChartGroupRenderer and all other shapes to a ShapeRenderer. setSize
 * must receive the pane's size before drawing, because width and height set the clip, the culling
 * bounds and the mirroring. drawForPdf only forwards to draw.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartModel;
import com.tf.thinkdroid.calcchart.view.ChartGroupRenderer;
import com.tf.thinkdroid.calcchart.view.ShapeRenderer;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.view.data.ColumnItem;
import com.tf.thinkdroid.calc.view.data.RowItem;

import java.awt.Rectangle;

/**
 * Paints the drawing objects (pictures, shapes, charts) of the sheet area that a
 * {@link ChartDrawer} describes, over its cells.
 */
public class ChartViewer {

	private final Context context;
	public boolean exporting;
	public boolean drawSelection = true;
	public boolean interactive = true;
	public boolean printMode;
	public boolean enabled = true;
	private int width;
	private int height;

	public ChartViewer(Context context) {
		this.context = context;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void draw(Canvas canvas, ChartDrawer drawer) {
		draw(canvas, drawer, true, false);
	}

	/** Paints the shapes that lie in the area. */
	public void draw(Canvas canvas, ChartDrawer drawer, boolean clip, boolean selectionOnly) {
		// Nothing is painted while disabled or when only the selection is asked for. An empty or
		// missing row or column range also stops the call, since the origin is read from their
		// first items.
		if (!enabled || selectionOnly || drawer.rowRange == null || drawer.columnRange == null
				|| drawer.rowRange.count == 0 || drawer.columnRange.count == 0)
			return;
		CalcSheetView state = drawer.sheetView;
		// The drawer's own sheet takes precedence, and the scroll state's sheet is the fallback.
		CVSheet sheet = drawer.sheet != null ? drawer.sheet : state.sheet;
		ShapeList shapes = sheet.getShapes();
		RowItem firstRow = (RowItem) drawer.rowRange.items[0];
		ColumnItem firstCol = (ColumnItem) drawer.columnRange.items[0];
		// right to left, the shapes lie mirrored with their columns
		boolean mirrored = state.isRightToLeft();
		// The origin is the first column's sheet x minus its offset in the pane. When mirrored,
		// that offset is measured from the pane's right edge as width - position - size.
		int originX = state.columnLeft(firstCol.index, false) - (mirrored ? width - firstCol.position - firstCol.size : firstCol.position);
		int originY = state.rowTop(firstRow.index, false) - firstRow.position;
		// save and restore bracket the optional clip, so it does not outlast this call.
		canvas.save();
		if (clip)
			canvas.clipRect(0, 0, width, height);
		for (int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			Rectangle r = state.shapeRect(shape, false);
			r.translate(-originX, -originY);
			// For example, with width 100, a rectangle at x 10 and 20 wide moves to x 70, so its
			// right edge lands where its left edge was from the other side.
			if (mirrored)
				r.x = width - r.x - r.width;
			// a turned shape reaches as far as its turned rectangle does
			Rectangle reach = java.awt.geom.AffineTransform.getRotateInstance(Math.toRadians(shape.getRotation()), r.getCenterX(), r.getCenterY())
					.createTransformedShape(r).getBounds();
			// A shape is skipped only when its reach lies wholly past one edge. For example, a 100
			// by 20 rectangle turned 90 degrees reaches 20 by 100 about the same centre.
			if (reach.x > width || reach.y > height || reach.x + reach.width < 0 || reach.y + reach.height < 0)
				continue;
			RectF rect = new RectF(r.x, r.y, r.x + r.width, r.y + r.height);
			ChartDoc chart = shape instanceof CVHostControlShape ? ((CVHostControlShape) shape).getChartDoc() : null;
			if (chart instanceof ChartModel) {
				// a chart draws its series from its data cells, then the shapes placed on it, at
				// the sheet's zoom (which the chart's text reads from the sheet)
				new ChartGroupRenderer(shape, (ChartModel) chart).draw(canvas, new Rect(0, 0, width, height), rect, state.sheet.getZoom());
				continue;
			}
			// its text in the fonts of its runs, as the sheet's cells are drawn
			new ShapeRenderer(shape, sheet).draw(canvas, new Rect(0, 0, width, height), rect, state.pixelScale());
		}
		canvas.restore();
	}

	public void drawForPdf(Canvas canvas, ChartDrawer drawer, boolean clip, boolean selectionOnly) {
		draw(canvas, drawer, clip, selectionOnly);
	}
}
