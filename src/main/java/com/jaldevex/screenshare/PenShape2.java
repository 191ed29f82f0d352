/*
 * Stores a finished pen stroke as a Path plus its points, color, width and offset. Copies are
 * deep, and draw sets width, color and transfer mode on the caller's Paint. update always throws,
 * so a built stroke cannot change.
 */
package com.jaldevex.screenshare;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public final class PenShape2 extends AbstractShape {
    /**
     * DST_OUT clears what lies under the path, so tool 3 strokes erase rather than paint.
     */
    final static Xfermode eraseMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    Path path;
    int[] points;
    short pointCount;
    int color;
    short strokeWidth;
    short offsetX;
    short offsetY;

    @Override
    public Shape copy() {
        return this.duplicate();
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    PenShape2(int maxPoints, int strokeId, int tool) {
        super(strokeId, tool);
        this.path = new Path();
        this.points = new int[maxPoints];
    }

    private PenShape2 duplicate() {
        // The copy's array is sized to pointCount, dropping unused capacity.
        PenShape2 pen = new PenShape2(this.pointCount, this.strokeId, this.tool);
        pen.selected = this.selected;
        pen.path.set(this.path);
        pen.pointCount = this.pointCount;
        pen.color = this.color;
        pen.strokeWidth = this.strokeWidth;
        pen.offsetX = this.offsetX;
        pen.offsetY = this.offsetY;
        System.arraycopy(this.points, 0, pen.points, 0, this.pointCount);
        return pen;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth((float) this.strokeWidth);
        paint.setColor(this.color);
        // The mode is set on every draw, so a Paint left in erase mode by one stroke is reset by
        // the next.
        paint.setXfermode(this.tool != 3 ? null : eraseMode);
        canvas.drawPath(this.path, paint);
    }

    @Override
    public final boolean update() {
        throw new RuntimeException("PenShape is immutable");
    }
}
