/*
 * Draws the default-pressed color over the whole image whenever the view is pressed, focused or
 * selected. The press and selection setters invalidate the view, so the overlay appears or
 * disappears at once. Subclasses such as the resizable view inherit this behavior.
 */
package com.fendavio.office.namager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;

public class SelectableImageView extends ImageView {

    /**
     * Each view has its own drawable, and its bounds are reset on every draw to the view's current
     * size.
     */
    Drawable highlight = new ColorDrawable(getResources().getColor(R.color.default_pressed));
    
    public SelectableImageView(Context context) {
        this(context, null);
    }

    public SelectableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the highlight lies on top of it.
        super.onDraw(canvas);
        if (isPressed() || isFocused() || isSelected()) {
            int w = getRight()-getLeft();
            int h = getBottom() -getTop();
            highlight.setBounds(0, 0, w, h);
            highlight.draw(canvas);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }
    
}
