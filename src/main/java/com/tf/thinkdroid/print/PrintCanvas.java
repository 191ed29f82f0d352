/*
 * A CanvasWrapper whose type alone marks it as a print or PDF page; PrintCanvasUtil counts every
 * instance as paper.
 */
package com.tf.thinkdroid.print;

import android.graphics.Canvas;

/** The canvas of a page being printed or exported to PDF: paper, to the drawing code. */
public class PrintCanvas extends CanvasWrapper {
    public PrintCanvas(Canvas canvas) {
        super(canvas);
    }
}
