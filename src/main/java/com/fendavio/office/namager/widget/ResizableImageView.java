/*
 * Measures an image view so it keeps the drawable's aspect ratio within the size it is offered.
 * The larger size that still fits is used, and the other side is scaled from the drawable's
 * intrinsic width and height. When there is no drawable or either offered size is zero, it falls
 * back to the standard image view measurement. The pressed, focused and selected highlight comes
 * from the parent class.
 */
package com.fendavio.office.namager.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A resizable image view which is able to keep aspect ratio by layout.
 */
public class ResizableImageView extends SelectableImageView {

    public ResizableImageView(Context context) {
        super(context);
    }
    
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read and the measure modes are ignored, so an at-most limit is
        // treated as exact.
        final int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        final Drawable drawable = getDrawable();
        
        int width = widthSpec;
        int height = heightSpec;
        
        // if the drawable and the specified dimensions are valid resize the view
        if (drawable != null && widthSpec > 0 && heightSpec > 0) {
            final int wDrawable = drawable.getIntrinsicWidth();
            final int hDrawable = drawable.getIntrinsicHeight();
            
            // For a square drawable the shorter offered side sets both sides; for example, 300x200
            // offered gives 200x200.
            if (wDrawable == hDrawable) {
                if (widthSpec > heightSpec) {
                    height = heightSpec;
                    width = (int) Math.ceil((float) heightSpec * wDrawable / hDrawable);
                } else {
                    width = widthSpec;
                    height = (int) Math.ceil((float) widthSpec * hDrawable / wDrawable);
                }
            } else if (wDrawable > hDrawable) {
                // For a wide drawable the width is fitted first; for example, a 400x200 drawable
                // offered 300x300 gives 300x150. If the scaled height still overflows, the height
                // is fitted instead.
                width = widthSpec;
                height = (int) Math.ceil((float) widthSpec * hDrawable / wDrawable);
                if (height > heightSpec) {
                    height = heightSpec;
                    width = (int) Math.ceil((float) heightSpec * wDrawable / hDrawable);
                }
            } else {
                // For a tall drawable the height is fitted first, falling back to the width when
                // the scaled width overflows.
                height = heightSpec;
                width = (int) Math.ceil((float) heightSpec * wDrawable / hDrawable);
                if (width > widthSpec) {
                    width = widthSpec;
                    height = (int) Math.ceil((float) widthSpec * hDrawable / wDrawable);
                }
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
