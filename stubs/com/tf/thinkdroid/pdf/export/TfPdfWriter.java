/*
 * Arguments are all ignored; getFontIndex and confirmVisibleChar answer -1, not 1, and the void
 * calls do nothing.
 */
package com.tf.thinkdroid.pdf.export;

import android.graphics.Paint;

/**
 * Stand-in for the native PDF writer library (libAndroidExport), which this host cannot load. The
 * program uses it only below API 19; on later versions PdfExporter writes through
 * PrintedPdfDocument. Every call answers 1 (failed), and the font calls leave the paint as it is.
 */
public final class TfPdfWriter {
    private static final int FAILED = 1;

    private TfPdfWriter() {
    }

    public static void initialize() {
    }

    public static void createPdfDocument(int pageCount, int width, int height) {
    }

    public static void setFileStoragePath(String path) {
    }

    public static int initFontManager() {
        return FAILED;
    }

    public static int getFontIndex(String fontName) {
        return -1;
    }

    public static int confirmVisibleChar(String text) {
        return -1;
    }

    public static void setFontByIndex(int index, Paint paint) {
    }

    public static void changeLayout(int width, int height) {
    }

    public static int setCanvas(PdfExportCanvas canvas) {
        return FAILED;
    }

    public static int pdfAppendPage() {
        return FAILED;
    }

    public static int saveAsPDF(String path) {
        return FAILED;
    }

    public static void finish() {
    }
}
