/*
 * Keeps a map from canvas to page type, so that drawing code can ask whether a canvas is a page
 * being output and whether it is paper. A PrintCanvas counts as both without a mark. Callers mark
 * a canvas before drawing on it and may unmark it afterwards.
 */
package com.tf.thinkdroid.print;

import android.graphics.Canvas;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Marks the canvases that pages are printed or exported on, with their page type, so that drawing
 * code can tell them from the screen: a PDF page (TYPE_PDF) or a printed page (TYPE_PRINT) is
 * paper; an image page (TYPE_IMAGE) is not.
 */
public final class PrintCanvasUtil {
    public static final byte TYPE_PDF = 0;
    public static final byte TYPE_IMAGE = 1;
    public static final byte TYPE_PRINT = 2;

    /**
     * Weak keys let canvases that are no longer referenced drop out; the synchronized wrapper lets
     * several threads mark and query at once.
     */
    private static final Map<Canvas, Byte> marks = Collections.synchronizedMap(new WeakHashMap<Canvas, Byte>());

    private PrintCanvasUtil() {
    }

    /**
     * Marking a canvas again replaces its earlier type.
     */
    public static void markCanvas(byte pageType, Canvas canvas) {
        marks.put(canvas, pageType);
    }

    public static void unmarkCanvas(Canvas canvas) {
        marks.remove(canvas);
    }

    /**
     * Any marked type counts here, TYPE_IMAGE included.
     */
    public static boolean isPrintCanvas(Canvas canvas) {
        return canvas instanceof PrintCanvas || marks.containsKey(canvas);
    }

    /**
     * For example, a plain canvas marked TYPE_IMAGE is print but not paper, one marked TYPE_PDF or
     * TYPE_PRINT is paper, and an unmarked plain canvas is neither.
     */
    public static boolean isPaperCanvas(Canvas canvas) {
        Byte type = marks.get(canvas);
        return canvas instanceof PrintCanvas || (type != null && type != TYPE_IMAGE);
    }
}
