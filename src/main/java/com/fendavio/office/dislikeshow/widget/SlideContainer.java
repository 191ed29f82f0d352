/*
 * A FrameLayout that, when the public showShadow flag is set and it has a first child, paints a
 * translucent rounded grey rectangle offset down and right before its normal drawing. Children are
 * drawn after onDraw, so the shadow lies beneath them.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slide container class. Draw a shadow under the contents.
 * 
 */
public class SlideContainer extends FrameLayout
{
    /**
     * Created once per instance; its colour, radius, alpha and bounds are set again on every draw.
     */
    private GradientDrawable shadowDrawable;

    /**
     * Flag drawing shadow.
     */
    public boolean showShadow = false;

    /**
     * Constructor.
     * 
     * @param context Context.
     * @param attrs AttributeSet.
     */
    public SlideContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        shadowDrawable = new GradientDrawable();
        // ViewGroups skip onDraw by default, so without this the shadow would never be painted.
        setWillNotDraw(false);
    }

    /**
     * Constructor.
     * 
     * @param context Context.
     */
    public SlideContainer(Context context)
    {
        super(context);
        shadowDrawable = new GradientDrawable();
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (this.showShadow && this.getChildAt(0) != null)
        {
            canvas.save();
            shadowDrawable.setColor(0xFF444444);
            shadowDrawable.setCornerRadius(4);
            // Alpha is out of 255, so 100 is roughly 39% opaque.
            shadowDrawable.setAlpha(100);
            // Shifts the rectangle 10 pixels right and down at full view size; a 200x100 view
            // gives bounds 10,10 to 210,110.
            shadowDrawable.setBounds(10, 10, this.getWidth() + 10, this.getHeight() + 10);
            shadowDrawable.draw(canvas);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
