/*
 * Follows a finger while a pen gesture lasts: the constructor starts a Path at the view's touch
 * point, each update() adds a line to the new point, and draw() paints a PenShape2 built by
 * copy(), so the stroke being drawn looks like the one kept afterwards.
 */
package com.jaldevex.screenshare;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.tf.thinkdroid.share.ShareConfig;

/**
 * The pen stroke of a gesture in progress: each update() follows the view's touch point. Its
 * copy, which the page keeps once the gesture ends, is the finished PenShape2.
 */
final class LivePenShape extends AbstractShape {
    private final SharedView view;
    private final Path path = new Path();
    private float lastX;
    private float lastY;

    LivePenShape(int strokeId, int tool, SharedView view) {
        super(strokeId, tool);
        // a stroke drawn on this view is the user's own, which the eraser (mode 3) may take away
        this.selected = true;
        this.view = view;
        this.lastX = view.touchX;
        this.lastY = view.touchY;
        this.path.moveTo(this.lastX, this.lastY);
    }

    @Override
    public boolean update() {
        // An unchanged point adds no zero-length segment, and false tells the caller there is
        // nothing new to redraw.
        if (this.view.touchX == this.lastX && this.view.touchY == this.lastY) {
            return false;
        }
        this.lastX = this.view.touchX;
        this.lastY = this.view.touchY;
        this.path.lineTo(this.lastX, this.lastY);
        return true;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A new copy for each draw means every frame picks up ShareConfig's current colour and
        // width.
        this.copy().draw(canvas, paint);
    }

    @Override
    public Shape copy() {
        PenShape2 pen = new PenShape2(0, this.strokeId, this.tool);
        pen.selected = this.selected;
        pen.path.set(this.path);
        pen.color = ShareConfig.getHighlightColor();
        pen.strokeWidth = (short) ShareConfig.getStrokeWidth();
        return pen;
    }
}
