package com.tf.thinkdroid.calcchart.view.chart;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.drawing.view.ShapeViewFactoryBase;

import java.awt.Rectangle;

/**
 * Draws a chart of a sheet into a rectangle: the chart's shapes, each placed by its bounds within
 * the chart. The sheet holds the data; the target sheet is where the chart lies.
 */
public class CalcChartRenderer {

	private final ChartModel chart;
	private final CVSheet dataSheet;
	private final CVSheet targetSheet;
	private final ShapeViewFactoryBase factory = new ShapeViewFactoryBase();

	public CalcChartRenderer(ChartModel chart, CVSheet dataSheet, CVSheet targetSheet) {
		this.chart = chart;
		this.dataSheet = dataSheet;
		this.targetSheet = targetSheet;
	}

	/** Gets the chart ready to draw: nothing is cached between drawings. */
	public void prepare() {
	}

	public void draw(Canvas canvas, int x, int y, int width, int height) {
		Rectangle whole = new Rectangle(x, y, width, height);
		ShapeList shapes = chart.getShapes();
		for (int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			Rectangle r = shape.getBounds() instanceof ChildBounds ? ((ChildBounds) shape.getBounds()).toAbsolute(whole) : whole;
			RectF rect = new RectF(r.x, r.y, r.x + r.width, r.y + r.height);
			factory.createShapeView(shape).draw(canvas, new Rect(x, y, x + width, y + height), rect, 1f);
		}
	}
}
