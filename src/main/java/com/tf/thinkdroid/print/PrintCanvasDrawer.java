/*
 * A PrintCanvas around another wrapper, so each call passes through both wrappers to the innermost
 * canvas.
 */
package com.tf.thinkdroid.print;

/** The canvas that a print job's page is drawn on; the drawing code sees it as paper. */
public class PrintCanvasDrawer extends PrintCanvas {
    public PrintCanvasDrawer(CanvasWrapper wrapper) {
        super(wrapper);
    }
}
