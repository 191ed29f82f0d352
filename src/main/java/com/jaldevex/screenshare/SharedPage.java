/*
 * Holds one page of shared content: an ArrayList of Shape strokes drawn over a cached page image.
 * A static registry indexed by page number hands out pages through getPage, and each page owns a
 * BitmapCache made for its page id. draw paints the scaled image, then the strokes in their own
 * layer, and reports whether the cache holds data.
 */
package com.jaldevex.screenshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class SharedPage extends ArrayList {
    private static final long serialVersionUID = -1170703460296679743L;
    /**
     * A placeholder with id -1 that is kept out of the registry; its draw returns true without
     * painting.
     */
    public static final SharedPage emptyPage = new SharedPage(0, -1);

    private static int initialStrokeId = 1;
    private static ArrayList pages = new ArrayList();

    private Paint strokePaint = new Paint();
    private Paint textPaint;
    /**
     * SharedView hands this out and increments it for each new stroke; isFull compares it with a
     * fixed limit.
     */
    int nextStrokeId;
    private int pageNo;
    int pageId;
    float scale;
    private Screen screen;
    private static Screen defaultScreen;
    final BitmapCache cache;

    private SharedPage(int number, int id) {
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.textPaint = new Paint();
        this.textPaint.setTextSize(30.0F);
        this.nextStrokeId = initialStrokeId;
        this.pageNo = number;
        this.pageId = id;
        this.screen = defaultScreen;
        this.cache = new BitmapCache(this.pageId);
    }

    private boolean isFull() {
        // A full page gives no bitmap (getBitmap), and draw shows it as loading.
        return this.nextStrokeId >= '\u3fff';
    }

    /**
     * offsetX and offsetY center the unscaled bitmap: a 1080 by 1920 view and a 1000 by 1800
     * bitmap give 40 and 60. Strokes undo that shift inside their layer and are scaled by scale
     * instead.
     */
    public final boolean draw(Canvas canvas, int width, int height, String loadingText) {
        int offsetY;
        boolean result = false;
        Bitmap bmp = this.getBitmap(true);
        if (this.pageId < 0) {
            result = true;
        } else {
            int offsetX = 0;
            offsetY = 0;
            if (bmp != null) {
                bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
                offsetX = (width - this.getBitmap(false).getWidth()) / 2;
                offsetY = (height - this.getBitmap(false).getHeight()) / 2;
                canvas.drawBitmap(bmp, 0.0F, 0.0F, null);
                canvas.translate(offsetX, offsetY);
            } else if (this.isFull()) {
                canvas.drawColor(-3355444);
                canvas.drawText(loadingText + ' ' + this.pageNo + " ...", 30.0F, 60.0F, this.textPaint);
                return !this.cache.isEmpty();
            }

            if (super.size() > 0) {
                Rect rect = canvas.getClipBounds();
                // A separate layer lets DST_OUT strokes cut only earlier strokes, not the page
                // bitmap below.
                int saveCount = canvas.saveLayer((float) rect.left, (float) rect.top, (float) rect.right, (float) rect.bottom, (Paint) null, 31);
                canvas.translate(-((float) offsetX), -((float) offsetY));
                canvas.scale(this.scale, this.scale);
                for (int i = 0; i < this.size(); ++i) {
                    ((Shape) this.get(i)).draw(canvas, this.strokePaint);
                }
                canvas.restoreToCount(saveCount);
            }

            // restoreToCount undid only the transforms made inside the layer, so this cancels the
            // earlier translate by the offsets.
            canvas.translate(-((float) offsetX), -((float) offsetY));
            result = !this.cache.isEmpty();
        }

        return result;
    }

    /**
     * Finds the shape with indexOf and puts shape.copy() in its slot; false means it was not on
     * the page.
     */
    public final synchronized boolean replaceShape(Shape shape) {
        boolean result = false;
        int index = super.indexOf(shape);
        if (index >= 0) {
            super.set(index, shape.copy());
            result = true;
        }
        return result;
    }

    @Override
    public synchronized boolean remove(Object shape) {
        return super.remove((Shape) shape);
    }

    /**
     * Returns the page for a number, growing the registry with null slots and creating missing
     * pages. A negative number gives null; a page without content takes the id (-1: none).
     */
    public static SharedPage getPage(int number, int id) {
        SharedPage page = null;

        // Example: with 2 registered pages, getPage(4, 7) appends nulls for slots 2, 3 and 4, then
        // creates page 4 with id 7.
        if (number >= 0) {
            synchronized (pages) {
                if (number < pages.size()) {
                    page = (SharedPage) pages.get(number);
                } else {
                    while (number >= pages.size()) {
                        pages.add(null);
                    }
                }

                if (page == null) {
                    page = new SharedPage(number, id);
                    pages.set(number, page);
                } else if (page.pageId <= 0) {
                    page.pageId = id;
                }
            }
        }

        return page;
    }

    public final Bitmap getBitmap(boolean async) {
        return this.isFull() ? null : this.cache.getBitmap(async);
    }
}
