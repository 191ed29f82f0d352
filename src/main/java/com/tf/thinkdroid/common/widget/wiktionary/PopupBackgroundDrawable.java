/*
 * Draws the popup's background as a fill plus an outline along one path, which is rebuilt on each
 * setBounds. The path is inset 1 pixel on every side so the outline stays inside the bounds. The
 * radius is forced to 0 in both branches, so the path is a plain rectangle. On large screens the
 * fill uses the color passed in, a 15 pixel header strip path is also built, and strokePaint is
 * restyled to a 2 pixel outline in the strokeColor field, which stays black. Alpha and color
 * filters are ignored.
 */
package com.tf.thinkdroid.common.widget.wiktionary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.util.DisplayUtils2;

/**
 * Background of {@link DictionaryPopup}: a filled rectangle with a
 * stroked outline.
 */
final class PopupBackgroundDrawable extends Drawable{
    final DictionaryPopup owner;
    /**
     * Read for its context on every bounds change and draw, to choose the large screen branch.
     */
    private final DictionaryPopup host;
    private Paint strokePaint;
    private Paint fillPaint;
    private Path path = new Path();
    private Path headerPath = new Path();
    private int strokeColor = Color.BLACK;
    
    private int radius;
    private int strokeWidth;
    
    public PopupBackgroundDrawable(DictionaryPopup owner, DictionaryPopup host) {
        this(owner, host, Color.BLACK, Color.WHITE);
    }
    
    public PopupBackgroundDrawable(DictionaryPopup owner, DictionaryPopup host, int strokeColor, int fillColor) {
        this.owner = owner;
        this.host = host;
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(fillColor);
        
        Context context = host.context;
        // Converted from dp with the host's context, so host.context must already be set when this
        // constructor runs.
        strokeWidth = (DisplayUtils2.dipToPx(context, 2));
        radius = (DisplayUtils2.dipToPx(context, 8));
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the antialiased edges blend with what lies underneath.
        return PixelFormat.TRANSLUCENT;
    }
    
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if(DisplayUtils2.isLargeScreen(host.context)) {
            radius = 0;
            // The path is reset so the rectangle from the previous bounds does not remain
            // alongside the new one.
            path.reset();
            // e.g. bounds 0,0,300,200 give a face of 1,1,299,199 after the inset below.
            RectF faceRect = new RectF(copyBounds());
            // to make sure we fit in the bounds after stroking
            faceRect.left += 1f;
            faceRect.top += 1f;
            faceRect.right -= 1f;
            faceRect.bottom -= 1f;
            path.addRoundRect(faceRect, radius, radius, Path.Direction.CCW);
            // The inset rectangle is cut to a 15 pixel strip at the top of the face; for the
            // bounds above, that strip runs from y 1 to 16.
            faceRect.bottom = faceRect.top + 15f;
            headerPath.addRoundRect(faceRect, radius, radius, Path.Direction.CCW);
        } else {
            radius = 0;
            path.reset();
            RectF faceRect = new RectF(copyBounds());
            faceRect.left += 1f;
            faceRect.top += 1f;
            faceRect.right -= 1f;
            faceRect.bottom -= 1f;
            path.addRoundRect(faceRect, radius, radius, Path.Direction.CCW);
        }
    }
    
    @Override
    public void draw(Canvas canvas) {

        Paint paint = strokePaint;
        Path path = this.path;
        if(DisplayUtils2.isLargeScreen(host.context)) {
            canvas.drawPath(path, fillPaint);

            // strokePaint is shared across draws, so it is switched to STROKE for the outline and
            // set back to FILL afterward.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
        } else {
            // The outline uses the width and color strokePaint was given at construction, unless a
            // large screen draw has already restyled it.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, fillPaint);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
