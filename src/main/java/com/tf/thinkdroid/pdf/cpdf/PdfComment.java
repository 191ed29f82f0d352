/*
 * Wraps one PDFBox markup annotation with its 1-based page number and a box in top-left page
 * coordinates, fixed in the constructor. Subtype, colour and contents are read from and written to
 * the annotation. The static helpers, also used by PdfMarkupComment, convert colours between
 * Android ARGB ints and PDF RGB colours.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Color;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;

import java.io.IOException;

/**
 * A markup annotation (comment) of a page. Changes go straight into the annotation, so saving the
 * document keeps them; contents is copied back by setContents.
 */
public class PdfComment {
    public static final int SUBTYPE_OTHER = 0;
    public static final int SUBTYPE_TEXT = 1;
    public static final int SUBTYPE_HIGHLIGHT = 2;
    public static final int SUBTYPE_UNDERLINE = 3;
    public static final int SUBTYPE_STRIKEOUT = 4;
    public static final int SUBTYPE_SQUIGGLY = 5;
    public static final int SUBTYPE_INK = 6;
    /** Square and circle: a line colour and a fill colour. */
    public static final int SUBTYPE_SHAPE = 7;
    /** Stamp: drawn from its appearance, no colour entry. */
    public static final int SUBTYPE_STAMP = 8;
    public static final int SUBTYPE_FREETEXT = 9;
    public static final int SUBTYPE_LINE = 10;

    /**
     * Indexed by the SUBTYPE_ constants; the null slots are OTHER and SHAPE, which have no single
     * PDF name.
     */
    private static final String[] SUBTYPE_NAMES = {null, "Text", "Highlight", "Underline", "StrikeOut",
            "Squiggly", "Ink", null, "Stamp", "FreeText", "Line"};

    public final PDAnnotation annotation;
    private final int pageNumber;
    private final RectF rect;
    public String contents;

    public PdfComment(PDAnnotation annotation, int pageNumber, float pageHeight) {
        this.annotation = annotation;
        this.pageNumber = pageNumber;
        PDRectangle r = annotation.getRectangle();
        // Flips PDF's bottom-up y: on a 792 pt page, a box from y 700 to 750 becomes top 42,
        // bottom 92. A missing rectangle gives an empty box.
        rect = r == null ? new RectF() : new RectF(r.getLowerLeftX(), pageHeight - r.getUpperRightY(),
                r.getUpperRightX(), pageHeight - r.getLowerLeftY());
        contents = annotation.getContents();
    }

    /** The comments are the markup annotations; links, widgets and popups are not. */
    public static boolean isComment(PDAnnotation annotation) {
        return annotation instanceof PDAnnotationMarkup;
    }

    public int getSubtype() {
        String name = annotation.getSubtype();
        // Square and Circle are tested first because SHAPE's slot in the table is null; an unknown
        // or missing name gives SUBTYPE_OTHER.
        if ("Square".equals(name) || "Circle".equals(name)) {
            return SUBTYPE_SHAPE;
        }
        for (int i = 0; i < SUBTYPE_NAMES.length; i++) {
            if (name != null && name.equals(SUBTYPE_NAMES[i])) {
                return i;
            }
        }
        return SUBTYPE_OTHER;
    }

    public boolean isEditable() {
        // Any one of the locked, read-only or locked-contents flags makes the comment uneditable.
        return !annotation.isLocked() && !annotation.isReadOnly() && !annotation.isLockedContents();
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /** The annotation's box in page points, from the top-left corner of the page. */
    public RectF getRect() {
        return rect;
    }

    public Color getColor() {
        return toColor(annotation.getColor());
    }

    public void setColor(int argb) {
        annotation.setColor(toPDColor(argb));
    }

    public void setContents(String text) {
        contents = text;
        annotation.setContents(text);
    }

    static Color toColor(PDColor color) {
        if (color == null) {
            // No colour entry reads as transparent, and a colour that fails to convert reads as
            // black; otherwise alpha is forced opaque.
            return Color.valueOf(Color.TRANSPARENT);
        }
        try {
            return Color.valueOf(0xff000000 | color.toRGB());
        } catch (IOException | RuntimeException e) {
            return Color.valueOf(Color.BLACK);
        }
    }

    static PDColor toPDColor(int argb) {
        // Transparent becomes null; any other alpha is dropped and each channel is scaled to 0..1,
        // e.g. 255 to 1.0 and 51 to 0.2.
        if (Color.alpha(argb) == 0) {
            return null;
        }
        return new PDColor(new float[]{Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f},
                PDDeviceRGB.INSTANCE);
    }
}
