/*
 * A square view that draws a white filled circle whose diameter is sizePx, with that size in
 * points centered on it in black. Owners set sizePx to choose the circle and measuredSize to
 * choose the view's side; onMeasure ignores the layout specs.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tf.thinkdroid.common.app.DisplayConfig;

/**
 * The Class SizeIndicatorView, draws a circle with its size in points.
 */
final class SizeIndicatorView extends View {
    private final Paint circlePaint;
    private final Paint labelPaint;
    private final float labelBaseline;

    int sizePx;
    int measuredSize;

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        final float cx = width * 0.5f;
        final float cy = height * 0.5f;

        final int sizePx = this.sizePx;
        // Converts pixels to points as sizePx * 72 / DisplayConfig.meanScale; for example, if
        // meanScale were 160, a 20-pixel size would read about 9 pt.
        final String text = String.valueOf(sizePx * 72 / DisplayConfig.meanScale) + " " + "pt";

        // The radius is half of sizePx, so the circle's diameter equals sizePx; any part larger
        // than the view is cut off at its edges.
        canvas.drawCircle(cx, cy, sizePx * 0.5f, circlePaint);
        canvas.drawText(text, cx, cy + labelBaseline, labelPaint);
    }

    public SizeIndicatorView(Context context) {
        super(context);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(0xFFFFFFFF);
        this.circlePaint = circlePaint;

        // The copy keeps the circle paint's anti-aliasing and fill style, and only the color, text
        // size and alignment change below.
        Paint strPaint = new Paint(this.circlePaint);
        // config string paint
        strPaint.setColor(0xFF000000);
        strPaint.setTextSize(24);
        strPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint = strPaint;

        // The ascent is negative, so half of it negated shifts the baseline down by half the text
        // height, which centers the label vertically on cy.
        labelBaseline = labelPaint.ascent() * -0.5f;
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        // Both specs are ignored, so measuredSize must be set before layout, or the view measures
        // as 0 by 0.
        int layoutSize = measuredSize;
        setMeasuredDimension(layoutSize, layoutSize);
    }
}
