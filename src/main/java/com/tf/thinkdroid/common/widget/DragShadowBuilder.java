package com.tf.thinkdroid.common.widget;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A drag shadow of a given size that shows a drawable, held at its centre.
 */
public class DragShadowBuilder extends View.DragShadowBuilder {

    private final Drawable drawable;
    private final int width;
    private final int height;

    public DragShadowBuilder(View view, Drawable drawable, int width, int height) {
        super(view);
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        size.set(width, height);
        touch.set(width / 2, height / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
    }
}
