/*
 * Entry point for PDF export: createDocument sizes every page from a box, and createWriter ties
 * the output path to the document.
 */
package com.tf.thinkdroid.common.dex.pdf;

/** Makes the PDF documents that the editors export to, and their page writers. */
public final class PdfFactory {

    private PdfFactory() {
    }

    /** A document whose pages all have the given box, in points. */
    public static PdfDocument createDocument(float left, float bottom, float right, float top) {
        // The page size is the box's extents; for example, 0, 0, 612, 792 gives a 612 by 792 page.
        return new PdfDocument(right - left, top - bottom);
    }

    /** The writer of the document's pages, which saves it to the given path when it closes. */
    public static PdfWriter createWriter(PdfDocument document, String path) {
        document.path = path;
        return new PdfWriter(document);
    }
}
