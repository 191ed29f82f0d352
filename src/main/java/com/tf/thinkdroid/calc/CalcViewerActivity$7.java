/*
 * Renders a chart onto the given canvas in three layers: a filled width-by-height background, then
 * the chart from chartViewer, then the viewport renderer's output on top. Both chart layers are
 * drawn through the same chartDrawer.
 */
package com.tf.thinkdroid.calc;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.thinkdroid.calc.view.ChartDrawer;
import com.tf.thinkdroid.calc.view.ChartViewer;
import com.tf.thinkdroid.calc.view.ViewportRenderer;
import com.tf.thinkdroid.drawing.view.PaintCache;

final class CalcViewerActivity$7
implements Runnable {
    final CalcViewerActivity activity;
    final Canvas canvas;
    final int width;
    final int height;
    final ChartViewer chartViewer;
    final ChartDrawer chartDrawer;
    final ViewportRenderer viewportRenderer;

    @Override
    public final void run() {
        Paint paint = PaintCache.obtainPaint();
        // Color -1 is opaque white as an ARGB int; the paint comes from PaintCache and is set to
        // fill.
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL);
        // The clip is saved and restored around the background only, so the chart layers draw
        // without it and the canvas returns to its earlier clip state.
        int saveCount = this.canvas.save(2);
        this.canvas.clipRect(0, 0, this.width, this.height);
        this.canvas.drawRect(0.0f, 0.0f, this.width, this.height, paint);
        this.canvas.restoreToCount(saveCount);
        this.chartViewer.draw(this.canvas, this.chartDrawer, false, true);
        this.viewportRenderer.draw(this.canvas, this.chartDrawer, false);
    }

    CalcViewerActivity$7(CalcViewerActivity calcViewerActivity, Canvas canvas, int width, int height, ChartViewer chartViewer, ChartDrawer chartDrawer, ViewportRenderer viewportRenderer) {
        this.activity = calcViewerActivity;
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        this.chartViewer = chartViewer;
        this.chartDrawer = chartDrawer;
        this.viewportRenderer = viewportRenderer;
    }
}
