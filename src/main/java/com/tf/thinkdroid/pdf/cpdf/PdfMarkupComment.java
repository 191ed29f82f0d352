/*
 * Adds the interior colour of a square or circle, read and written through PdfComment's
 * conversions, so a transparent fill maps to null and a missing fill reads as transparent.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Color;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;

/** A comment with a fill colour besides its line colour (square and circle). */
public class PdfMarkupComment extends PdfComment {

    public PdfMarkupComment(PDAnnotationSquareCircle annotation, int pageNumber, float pageHeight) {
        super(annotation, pageNumber, pageHeight);
    }

    public Color getFillColor() {
        return toColor(((PDAnnotationSquareCircle) annotation).getInteriorColor());
    }

    public void setFillColor(int argb) {
        ((PDAnnotationSquareCircle) annotation).setInteriorColor(toPDColor(argb));
    }
}
