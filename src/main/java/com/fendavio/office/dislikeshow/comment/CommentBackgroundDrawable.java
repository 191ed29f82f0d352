/*
 * Paints a rounded rectangle with a solid fill and a stroked border, using colors that callers set
 * on the two package fields. setBounds rebuilds the shared path each time the bounds change, and
 * draw renders that path twice, fill first and border on top, so draw relies on setBounds having
 * run first.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.estrong.office.document.editor.global.R;

final class CommentBackgroundDrawable extends Drawable {
    private Path                path            = new Path();
    private Paint               paint           = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Both dimensions are read once at construction, so CommentDimens.resources must already be
     * set when an instance is created.
     */
    private final float         borderWidth     = CommentDimens.resources.getDimension(R.dimen.show_comment_content_bg_border_width);
    private final float         cornerRadius    = CommentDimens.resources.getDimension(R.dimen.show_comment_content_bg_corner_radius);

    /**
     * Both colors are read on every draw; left at 0 they are fully transparent, so nothing shows
     * until a caller sets them.
     */
    int                         fillColor;
    int                         borderColor;

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        // The paint's color, style and stroke width are saved and then restored around the two
        // passes, so the paint is left as draw found it.
        Path path = this.path;
        Paint paint = this.paint;

        //
        // save
        //
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float strokeWidth = paint.getStrokeWidth();

        //
        // fill
        //
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        //
        // border
        //
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawPath(path, paint);

        //
        // restore
        //
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        Path path = this.path;
        path.reset();

        RectF rect = new RectF(copyBounds());

        // 선의 너비를 고려하여 path를 구성한다.
        rect.left += borderWidth / 2;
        rect.right -= borderWidth / 2;
        rect.top += borderWidth / 2;
        rect.bottom -= borderWidth / 2;

        // With bounds 0 to 100 and a 2 px border, the rect becomes 1 to 99, and the stroke,
        // centered on the path, spans 0 to 100.
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter filter) {}
}
