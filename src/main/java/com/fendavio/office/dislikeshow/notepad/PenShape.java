/*
 * Drawable wrapping a TraceablePath with optional fill and stroke colours and a stroke width.
 * moveTo, lineTo and cubicTo extend the path only while it is unlocked, and clear empties and
 * unlocks it. draw fills and then strokes, uses a shared dashed black paint when both colours are
 * null, and can add a cursor dot. writeTo serialises the shape as text, which writeToParcel stores
 * as one string, and rescale maps the path from one rectangle to another.
 */
package com.fendavio.office.dislikeshow.notepad;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.tf.thinkdroid.scribblepad.TraceablePath;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * PenShape includes a path and draw properties of filling color, stroke color
 * and stroke width
 */
public class PenShape extends Drawable implements Parcelable
{
    /** The source path */
    public TraceablePath path;

    /** Fill color */
    public Integer fillColor;

    /** Stroke color */
    public Integer strokeColor;

    /** Stroke width */
    public float strokeWidth;

    /**
     * While true, the path-building methods ignore their calls. Copies inherit the parent's value,
     * and clear resets it.
     */
    private boolean pathLocked;

    /**
     * Per-instance paint. draw resets its style and colour before each use.
     */
    private final Paint paint;

    /** The shape this one was copied from */
    private PenShape parent = null;

    // cursor dot drawn at the current pen position
    float dotX;
    float dotY;
    /**
     * Position and visibility of the cursor dot, set by the touch handler in mode 5 and hidden by
     * clear.
     */
    boolean dotVisible = false;


    public PenShape(PenShape copyFrom, Integer fillColor, Integer strokeColor, float strokeWidth)
    {
        TraceablePath oldPath = null;
        TraceablePath newPath = new TraceablePath();
        // With EVEN_ODD, areas where the path overlaps itself alternate between filled and
        // unfilled when a fill colour is set.
        newPath.setFillType(Path.FillType.EVEN_ODD);
        parent = copyFrom;
        
        if (copyFrom != null)
        {
            oldPath = copyFrom.path;
        }
        // Copies only when the source path has content, passing this shape's stroke width for both
        // extra arguments. A null source gives an empty path.
        if ((oldPath != null) && !oldPath.isEmpty())
        {
            oldPath.copyTo(newPath, strokeWidth, strokeWidth);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
        path = newPath;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        pathLocked = parent != null ? parent.pathLocked : false;
    }

    // ********    Main Methods    ********

    public final void clear()
    {
        path.reset();
        pathLocked = false;
        dotVisible = false;
    }

    public final void moveTo(float x, float y)
    {
        if (!pathLocked)
        {
            path.moveTo(x, y);
        }
    }

    public final void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        if (!pathLocked)
        {
            path.cubicTo(x1, y1, x2, y2, x3, y3);
        }
    }

    public final void lineTo(float x, float y)
    {
        if (!pathLocked)
        {
            path.lineTo(x, y);
        }
    }

    /** Writes bounds, path, colors and width of this shape to out as text */
    public final void writeTo(Appendable out) throws IOException
    {
        // Produces "x,y,w,h <path> fill stroke width". A null colour is written as the text null
        // by String.valueOf, so bounds (10,20,30,40) with no fill, red stroke and width 5 give
        // "10,20,30,40 <path> null -65536 5.0".
        Rectangle bounds = path.trace.getBounds();
        out.append(String.valueOf(bounds.x));
        out.append(",").append(String.valueOf(bounds.y));
        out.append(",").append(String.valueOf(bounds.width));
        out.append(",").append(String.valueOf(bounds.height));
        out.append(" ");
        path.writeTo(out);
        out.append(" ").append(String.valueOf(fillColor));
        out.append(" ").append(String.valueOf(strokeColor));
        out.append(" ").append(String.valueOf(strokeWidth));
    }
    
    // ********    Drawable Methods    ********
    
    private static final Paint defaultPaint;
    static
    {
        // Dashed black outline with 2 pixels on and 4 off, used when a shape has neither fill nor
        // stroke colour.
        defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);
        defaultPaint.setStrokeCap(Paint.Cap.ROUND);
        defaultPaint.setStyle(Paint.Style.STROKE);
        defaultPaint.setColor(Color.BLACK);
        defaultPaint.setPathEffect(new DashPathEffect(new float[] { 2, 4 }, 0));
    }

    @Override
    public void draw(Canvas canvas)
    {
        TraceablePath path = this.path;
        Paint paint = this.paint;
        Integer fill = this.fillColor;
        Integer stroke = this.strokeColor;
        if ((fill == null) && (stroke == null))
        {
            canvas.drawPath(path, defaultPaint);
        }
        else
        {
            if (fill != null)
            {
                // Fill is drawn before stroke so the outline stays on top.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill.intValue());
                canvas.drawPath(path, paint);
            }
            if (stroke != null)
            {
                final float width = this.strokeWidth;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(stroke.intValue());
                paint.setStrokeWidth(width);
                canvas.drawPath(path, paint);
            }
        }
        if( dotVisible )
        {
            // The dot keeps the paint's last colour: the stroke colour if set, otherwise the fill
            // colour, otherwise the Paint default of black.
            paint.setStyle( Paint.Style.FILL );
            canvas.drawCircle( dotX, dotY, strokeWidth, paint );
        }
    }

    @Override
    public int getOpacity()
    {
        // The Drawable's opacity is reported as unknown. setAlpha and setColorFilter below are
        // no-ops.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha)
    {
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
    }

    private static final Xfermode eraseXfermode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_OUT);
    
    // ********    Parcelable Methods    ********

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            writeTo(sb);
            dest.writeString(sb.toString());
        }
        catch (IOException e)
        {
            // If writeTo throws, the stack trace is printed and no string is written to dest.
            e.printStackTrace();
        }
    }


    /** Maps the path from the original bounds onto the zoomed bounds */
    public final synchronized void rescale(RectF original, RectF zoomed)
    {
        // 1. total translate.
        float tx = zoomed.left - original.left;
        float ty = zoomed.top - original.top;
        float scaleWidth = zoomed.width() / original.width();
        // An original with zero width or height gives an infinite or NaN scale.
        float scaleHeight = zoomed.height() / original.height();

        // Net effect is p' = (p - original top-left) * scale + zoomed top-left. For example,
        // original (0,0,100,100) and zoomed (50,50,250,250) give scale 2 and map (10,10) to
        // (70,70).
        Matrix m = new Matrix();
        // 2. move original to (0,0) to remove the shifting influence by scale.
        m.postTranslate(-original.left, -original.top);
        // 3. scale.
        m.postScale(scaleWidth, scaleHeight);
        // 4. move scaled to keep inset from the top-left corner.
        m.postTranslate(original.left + tx, original.top + ty);
        // The method is synchronized on the shape, so two rescale calls cannot transform the same
        // path at once.
        path.transform(m);
    }
}
