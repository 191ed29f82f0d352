package com.tf.thinkdroid.pdf.export;

/** A page of the native PDF writer (below API 19); PdfExporter holds none on the platform path. */
public class PdfExportPage {
}
