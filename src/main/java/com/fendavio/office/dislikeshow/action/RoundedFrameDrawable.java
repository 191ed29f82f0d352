/*
 * Draws the NoteAction popup background as a white rounded rectangle with a translucent grey
 * outline. The shape is computed once per bounds change in setBounds and reused on every draw.
 */
package com.fendavio.office.dislikeshow.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.util.DensityUtils;

final class RoundedFrameDrawable extends Drawable {

    private Path path = new Path();
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Both sizes go through DensityUtils.pxToDp once, when the drawable is created.
     */
    private final int strokeWidthPx = (int) DensityUtils.pxToDp(2);
    private final int cornerRadius = (int) DensityUtils.pxToDp(6);

    public RoundedFrameDrawable()
    {
        strokePaint.setColor(0x7B7B7B7B);
        strokePaint.setStrokeWidth(strokeWidthPx);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) 
    { 
        final Paint strokePaint = this.strokePaint;
        final Paint fillPaint = this.fillPaint;
        final Path path = this.path;

        // The fill is drawn before the stroke, so the outline stays on top of the white body.
        canvas.drawPath(path, fillPaint);

        // The stroke style is set on every draw; the constructor only sets colour and width for
        // this paint.
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public int getOpacity() 
    { 
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) 
    {
        // Only the fill paint takes the alpha; the outline keeps its own colour alpha.
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) 
    {
        super.setBounds(left, top, right, bottom);
        
        path.reset();
        // The rectangle is inset by 1 px on each side so the stroke is not clipped at the edges.
        // For example, bounds of 0,0,100,50 give a path over 1,1,99,49.
        RectF rect = new RectF(copyBounds());
        rect.left += 1;
        rect.top += 1;
        rect.right -= 1;
        rect.bottom -= 1;
 
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
    }

    @Override
    public void setColorFilter(ColorFilter cf) 
    { 
    }
}
