package com.tf.thinkdroid.print;

import android.graphics.Canvas;

/**
 * Base class for a print session that draws pages onto canvases.
 */
public abstract class PrintPageSession {
    /**
     * Canvas from the latest startPage2; finishPage rejects any other canvas.
     */
    private Canvas pageCanvas;

    /** A title of a doc. */
    public String title;

    public PrintPageSession(String title) {
        this.title = title;
    }

    /**
     * Starts a page.
     * @param width The page width.
     * @param height The page height.
     * @return The canvas instance.
     */
    public final Canvas startPage2(int width, int height) {
        // Replaces any earlier page canvas, so pages must be finished one at a time in order.
        pageCanvas = createCanvas(width, height);
        PrintCanvasUtil.markCanvas(getPageType(), pageCanvas);
        return pageCanvas;
    }

    /**
     * Finishes a page started by startPage2.
     */
    public final void finishPage(Canvas canvas) {
        // The canvas is unmarked before the identity check, so even a mismatched canvas loses its
        // mark before the exception.
        PrintCanvasUtil.unmarkCanvas(canvas);
        if(pageCanvas != canvas) {
            throw new IllegalArgumentException("pageCanvas differs from one from startPage()");
        }
        onPageFinished(canvas);
    }

    /** Called when printing ends. */
    public abstract void flush();

    /**
     * Ends printing to the print output.
     */
    public final void endPage() {
        // Ending printing only flushes; pages must already be finished through finishPage.
        flush();
    }

    /**
     * Page type registered with each page canvas.
     */
    public abstract byte getPageType();

    public abstract Canvas createCanvas(int width, int height);
    public abstract void onPageFinished(Canvas pageCanvas);
}
