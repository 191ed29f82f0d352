package com.tf.thinkdroid.pdf.export;

import android.graphics.Canvas;

/** The canvas that the native PDF writer (below API 19) records a page from. */
public class PdfExportCanvas extends Canvas {
}
