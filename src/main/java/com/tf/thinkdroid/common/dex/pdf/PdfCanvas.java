/*
 * Canvas that draws straight into its own bitmap, which PdfDocument later turns into a page image;
 * finish only sets a flag.
 */
package com.tf.thinkdroid.common.dex.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** The canvas of one PDF page: what is drawn on it becomes the page. */
public final class PdfCanvas extends Canvas {

    final Bitmap bitmap;

    boolean finished;

    PdfCanvas(Bitmap bitmap) {
        super(bitmap);
        this.bitmap = bitmap;
    }

    /** Ends the drawing of the page. */
    public void finish() {
        finished = true;
    }
}
