/*
 * Forwards every overridden Canvas call to a wrapped canvas, so that a subclass can be told apart
 * by its type while all drawing, state and clipping land on the wrapped canvas. Size, save stack,
 * matrix and clip are always those of the wrapped canvas, so the wrapper and the canvas underneath
 * never disagree. Calls that are not overridden here run the Canvas base class on the wrapper
 * itself, which has no bitmap. Any Canvas method that drawing code uses on a wrapper must
 * therefore be forwarded in this list for its output to reach the page.
 */
package com.tf.thinkdroid.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A canvas that draws on another one, such as the canvas of a PDF page, so that the page can be
 * handed to drawing code as a canvas of its own kind.
 */
public class CanvasWrapper extends Canvas {
    /**
     * Receives every forwarded call; it is set once and may itself be a wrapper, in which case
     * calls pass through each level in turn.
     */
    protected final Canvas canvas;

    /**
     * The implicit super() builds a Canvas with no bitmap of its own, so the only visible output
     * is what reaches canvas.
     */
    public CanvasWrapper(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * For code that needs the real page canvas rather than the wrapper.
     */
    public Canvas getWrappedCanvas() {
        return canvas;
    }

    /**
     * Layout code measures the wrapped page, not the wrapper.
     */
    @Override public int getWidth() { return canvas.getWidth(); }
    @Override public int getHeight() { return canvas.getHeight(); }
    @Override public int getDensity() { return canvas.getDensity(); }
    /**
     * The wrapper and the wrapped canvas share one save stack, so a count from save here may be
     * passed to restoreToCount on either one. For example, if save() returns 2, restoreToCount(2)
     * brings back the state from before that save.
     */
    @Override public int save() { return canvas.save(); }
    @Override public int saveLayer(RectF bounds, Paint paint) { return canvas.saveLayer(bounds, paint); }
    @Override public int saveLayer(float l, float t, float r, float b, Paint paint) { return canvas.saveLayer(l, t, r, b, paint); }
    @Override public int saveLayerAlpha(RectF bounds, int alpha) { return canvas.saveLayerAlpha(bounds, alpha); }
    @Override public int saveLayerAlpha(float l, float t, float r, float b, int alpha) { return canvas.saveLayerAlpha(l, t, r, b, alpha); }
    @Override public void restore() { canvas.restore(); }
    @Override public int getSaveCount() { return canvas.getSaveCount(); }
    @Override public void restoreToCount(int count) { canvas.restoreToCount(count); }
    /**
     * Transforms change the wrapped canvas's matrix, and getMatrix reads it back from there.
     */
    @Override public void translate(float dx, float dy) { canvas.translate(dx, dy); }
    @Override public void scale(float sx, float sy) { canvas.scale(sx, sy); }
    @Override public void rotate(float degrees) { canvas.rotate(degrees); }
    @Override public void skew(float sx, float sy) { canvas.skew(sx, sy); }
    @Override public void concat(Matrix matrix) { canvas.concat(matrix); }
    @Override public void setMatrix(Matrix matrix) { canvas.setMatrix(matrix); }
    @Override public void getMatrix(Matrix ctm) { canvas.getMatrix(ctm); }
    /**
     * Each clip call returns what the wrapped canvas returns: whether the clip left after the call
     * is non-empty.
     */
    @Override public boolean clipRect(RectF rect, Region.Op op) { return canvas.clipRect(rect, op); }
    @Override public boolean clipRect(Rect rect, Region.Op op) { return canvas.clipRect(rect, op); }
    @Override public boolean clipRect(RectF rect) { return canvas.clipRect(rect); }
    @Override public boolean clipRect(Rect rect) { return canvas.clipRect(rect); }
    @Override public boolean clipRect(float l, float t, float r, float b, Region.Op op) { return canvas.clipRect(l, t, r, b, op); }
    @Override public boolean clipRect(float l, float t, float r, float b) { return canvas.clipRect(l, t, r, b); }
    @Override public boolean clipRect(int l, int t, int r, int b) { return canvas.clipRect(l, t, r, b); }
    @Override public boolean clipOutRect(RectF rect) { return canvas.clipOutRect(rect); }
    @Override public boolean clipPath(Path path, Region.Op op) { return canvas.clipPath(path, op); }
    @Override public boolean clipPath(Path path) { return canvas.clipPath(path); }
    @Override public boolean clipOutPath(Path path) { return canvas.clipOutPath(path); }
    @Override public boolean getClipBounds(Rect bounds) { return canvas.getClipBounds(bounds); }
    /**
     * Rejection is judged against the wrapped canvas's current clip and matrix.
     */
    @Override public boolean quickReject(RectF rect, EdgeType type) { return canvas.quickReject(rect, type); }
    @Override public boolean quickReject(Path path, EdgeType type) { return canvas.quickReject(path, type); }
    @Override public boolean quickReject(float l, float t, float r, float b, EdgeType type) { return canvas.quickReject(l, t, r, b, type); }
    /**
     * Arguments pass through unchanged; the wrapped canvas checks ranges such as offset and count
     * in drawLines, or start and end in drawText.
     */
    @Override public void drawColor(int color) { canvas.drawColor(color); }
    @Override public void drawARGB(int a, int r, int g, int b) { canvas.drawARGB(a, r, g, b); }
    @Override public void drawRGB(int r, int g, int b) { canvas.drawRGB(r, g, b); }
    @Override public void drawPaint(Paint paint) { canvas.drawPaint(paint); }
    @Override public void drawPoint(float x, float y, Paint paint) { canvas.drawPoint(x, y, paint); }
    @Override public void drawPoints(float[] pts, Paint paint) { canvas.drawPoints(pts, paint); }
    @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { canvas.drawLine(x0, y0, x1, y1, paint); }
    @Override public void drawLines(float[] pts, Paint paint) { canvas.drawLines(pts, paint); }
    @Override public void drawLines(float[] pts, int offset, int count, Paint paint) { canvas.drawLines(pts, offset, count, paint); }
    @Override public void drawRect(RectF rect, Paint paint) { canvas.drawRect(rect, paint); }
    @Override public void drawRect(Rect rect, Paint paint) { canvas.drawRect(rect, paint); }
    @Override public void drawRect(float l, float t, float r, float b, Paint paint) { canvas.drawRect(l, t, r, b, paint); }
    @Override public void drawOval(RectF oval, Paint paint) { canvas.drawOval(oval, paint); }
    @Override public void drawOval(float l, float t, float r, float b, Paint paint) { canvas.drawOval(l, t, r, b, paint); }
    @Override public void drawCircle(float cx, float cy, float radius, Paint paint) { canvas.drawCircle(cx, cy, radius, paint); }
    @Override public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) { canvas.drawArc(oval, start, sweep, useCenter, paint); }
    @Override public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) { canvas.drawRoundRect(rect, rx, ry, paint); }
    @Override public void drawPath(Path path, Paint paint) { canvas.drawPath(path, paint); }
    @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) { canvas.drawBitmap(bitmap, left, top, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) { canvas.drawBitmap(bitmap, src, dst, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) { canvas.drawBitmap(bitmap, src, dst, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) { canvas.drawBitmap(bitmap, matrix, paint); }
    @Override public void drawText(char[] text, int index, int count, float x, float y, Paint paint) { canvas.drawText(text, index, count, x, y, paint); }
    @Override public void drawText(String text, float x, float y, Paint paint) { canvas.drawText(text, x, y, paint); }
    @Override public void drawText(String text, int start, int end, float x, float y, Paint paint) { canvas.drawText(text, start, end, x, y, paint); }
    @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) { canvas.drawText(text, start, end, x, y, paint); }
    @Override public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) { canvas.drawTextOnPath(text, path, hOffset, vOffset, paint); }
    /**
     * Pictures replay on the wrapped canvas; the Rect and RectF forms scale the picture into dst
     * there.
     */
    @Override public void drawPicture(Picture picture) { canvas.drawPicture(picture); }
    @Override public void drawPicture(Picture picture, RectF dst) { canvas.drawPicture(picture, dst); }
    @Override public void drawPicture(Picture picture, Rect dst) { canvas.drawPicture(picture, dst); }
}
