/*
 * Hands out one bitmap-backed canvas per page and makes it the document's current page, which
 * PdfDocument.endPage later turns into a PDF page.
 */
package com.tf.thinkdroid.common.dex.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Gives the canvas that a page of the document is drawn on. */
public final class PdfWriter {

    private final PdfDocument document;

    PdfWriter(PdfDocument document) {
        this.document = document;
    }

    /**
     * A canvas of width by height for the next page. The matrix (a b c d e f) maps the drawing into
     * PDF space (y up); the page is kept as the drawn picture, so the canvas draws y down as it is.
     */
    public Canvas beginPage(float a, float b, float c, float d, float e, float f, float width, float height,
            boolean clip, boolean transparent, float rotation) {
        // The size is cut to whole pixels and kept at least 1, because a bitmap cannot have a zero
        // side; for example, 0.4 by 300.7 gives 1 by 300.
        PdfCanvas canvas = new PdfCanvas(Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height),
                Bitmap.Config.ARGB_8888));
        canvas.drawColor(android.graphics.Color.WHITE);
        document.current = canvas;
        return canvas;
    }
}
