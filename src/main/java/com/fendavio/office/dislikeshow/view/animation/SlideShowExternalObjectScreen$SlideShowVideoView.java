/*
 * Video view whose size and position come from the owning screen instead of from layout
 * measurement. setOriginalBounds stores the shape's bounds at zoom 1. updateBounds scales those
 * bounds by the screen's zoom factor into the measured fields, which onMeasure reports and the
 * screen uses for margins. setOriginalBounds must therefore be called before updateBounds.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.content.Context;
import android.widget.VideoView;

import java.awt.Rectangle;

public class SlideShowExternalObjectScreen$SlideShowVideoView extends VideoView 
{

    int measuredHeight;
    int measuredWidth;
    int measuredX;
    int measuredY;
    final SlideShowExternalObjectScreen screen;
    /**
     * Kept unscaled, so every zoom change rescales from these values and no rounding error builds
     * up.
     */
    private Rectangle originalBounds;

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores the measure specs from the parent and reports the zoomed size, so the view takes
        // exactly the shape's scaled bounds.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setMeasuredHeight(int height)
    {
        measuredHeight = height;
    }

    public void setMeasuredWidth(int width)
    {
        measuredWidth = width;
    }

    public void setMeasuredX(int x)
    {
        measuredX = x;
    }

    public void setMeasuredY(int y)
    {
        measuredY = y;
    }

    public void setOriginalBounds(Rectangle bounds)
    {
        originalBounds = bounds;
    }

    // scales the original bounds by the screen's zoom factor
    public final void updateBounds()
    {
        // Each value is rounded on its own. For example, x 100 at zoom 1.5 gives 150, and width 33
        // gives 49.5, which rounds to 50.
        setMeasuredX(Math.round((float)originalBounds.x * screen.zoomFactor));
        setMeasuredY(Math.round((float)originalBounds.y * screen.zoomFactor));
        setMeasuredWidth(Math.round((float)originalBounds.width * screen.zoomFactor));
        setMeasuredHeight(Math.round((float)originalBounds.height * screen.zoomFactor));
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public SlideShowExternalObjectScreen$SlideShowVideoView(SlideShowExternalObjectScreen screen, Context context)
    {
        super(context);
        this.screen = screen;
    }
}
