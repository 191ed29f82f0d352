/*
 * Drawable page element; SharedView redraws when update returns true.
 */
package com.jaldevex.screenshare;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Shape {
    void draw(Canvas canvas, Paint paint);

    boolean update();

    Shape copy();
}
