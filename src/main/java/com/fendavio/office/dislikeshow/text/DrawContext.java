/*
 * Bundles the canvas with one anti-aliased paint that every box of a layout shares during a single
 * draw, so each run sets its own look on it before drawing.
 */
package com.fendavio.office.dislikeshow.text;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * What the boxes of a text layout draw with: the canvas and a paint they set for each run.
 */
public class DrawContext {

    public final Canvas canvas;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawContext(Canvas canvas) {
        this.canvas = canvas;
    }
}
