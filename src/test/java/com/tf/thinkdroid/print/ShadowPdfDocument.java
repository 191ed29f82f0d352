/*
 * Writes PdfDocument output with PDFBox under Robolectric. startPage creates a white bitmap and
 * hands back a Page whose Canvas draws on it. finishPage keeps that bitmap in order, and writeTo
 * turns every kept bitmap into one image page. The current bitmap is shared state between the
 * calls, so each startPage must be followed by its finishPage before the next page begins.
 */
package com.tf.thinkdroid.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's native PDF writer, which Robolectric does not have: each page is
 * drawn on a bitmap of its size in points and written as an image page through PDFBox.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Finished pages in the order finishPage was called; writeTo reads them all and never clears
     * them.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    /**
     * The bitmap of the page now open; startPage replaces it and finishPage reads it.
     */
    private Bitmap current;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        // The bitmap is one pixel per point of the PageInfo size, so a 612 by 792 page gives a 612
        // by 792 bitmap.
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        // Fills the page with white first, because writeTo copies into an RGB image that drops
        // alpha, and an untouched transparent pixel (0x00000000) would come out black.
        current.eraseColor(Color.WHITE);
        // The Page is built by reflection around a Canvas on the bitmap; setAccessible lets the
        // call reach a constructor that is not public API.
        Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        return page.newInstance(new Canvas(current), info);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // The argument is ignored and the open bitmap is kept, so a page started twice without a
        // finish loses the first one, and a second finish adds the same bitmap again.
        pages.add(current);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (Bitmap bitmap : pages) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The ARGB pixels are copied row by row into an RGB image, with width as the row
                // stride in both the read and the write.
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                image.setRGB(0, 0, width, height, pixels, 0, width);
                // The page box takes the bitmap size in PDF units, so each pixel becomes one point
                // again and page sizes survive the round trip.
                PDPage page = new PDPage(new PDRectangle(width, height));
                document.addPage(page);
                PDImageXObject picture = LosslessFactory.createFromImage(document, image);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    // Draws the image from the origin over the whole page.
                    content.drawImage(picture, 0, 0, width, height);
                }
            }
            // Saving happens once, after every kept page is added; the try block then closes the
            // PDDocument.
            document.save(out);
        }
    }

    /**
     * Nothing is released here; the kept bitmaps stay with this object.
     */
    @Implementation
    protected void close() {
    }
}
