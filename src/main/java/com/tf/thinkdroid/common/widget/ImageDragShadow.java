package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The drag shadow of dragged text or an image: a DragShadowBuilder under the name its callers use.
 */
public final class ImageDragShadow extends DragShadowBuilder {

    public ImageDragShadow(View view, Drawable drawable, int width, int height) {
        super(view, drawable, width, height);
    }
}
