/*
 * Builds a PDF with Apache PDFBox out of bitmaps. open makes the empty document, and PdfWriter
 * sets current to a fresh canvas for each page. endPage copies that canvas into a page image and
 * frees the bitmap, and close saves the document to path. Calls must run open first, then a
 * beginPage and endPage pair for each page, then close.
 */
package com.tf.thinkdroid.common.dex.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/** A PDF file being written page by page (Apache PDFBox), each page the picture drawn for it. */
public final class PdfDocument {

    private final float pageWidth;

    private final float pageHeight;

    /**
     * Set by PdfFactory.createWriter; close needs it to be set.
     */
    String path;

    PdfCanvas current;

    private PDDocument pdf;

    PdfDocument(float pageWidth, float pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    public void open() {
        pdf = new PDDocument();
    }

    /** Adds the page drawn on the current canvas. */
    public void endPage() {
        if (current == null) {
            return;
        }
        int width = current.bitmap.getWidth();
        int height = current.bitmap.getHeight();
        int[] pixels = new int[width * height];
        current.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // TYPE_INT_RGB drops the alpha of the ARGB pixels, so transparency is lost; the canvas was
        // filled with white when the page began.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        PDPage page = new PDPage(new PDRectangle(pageWidth, pageHeight));
        pdf.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
            // PDF y grows upward, so the image's bottom edge is placed at pageHeight minus height
            // to put the image at the top of the page. For example, a 792-high page with a
            // 500-high picture puts it at y 292.
            content.drawImage(LosslessFactory.createFromImage(pdf, image), 0, pageHeight - height, width, height);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The image copy now holds the pixels, so the bitmap can be recycled; current is cleared
        // so that a second endPage does nothing.
        current.bitmap.recycle();
        current = null;
    }

    /** Saves the document to its path and closes it. */
    public void close() {
        try {
            pdf.save(new File(path));
            pdf.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
