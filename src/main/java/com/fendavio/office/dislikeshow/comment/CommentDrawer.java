/*
 * Paints one comment marker on a canvas: a note shape with rounded top corners and bottom-left
 * corner and a folded bottom-right corner. It is filled in the author's style colour, outlined
 * with either the border stroke or the selection stroke, and labelled with the comment's label
 * text. One Paint and one Path are created lazily and reused across calls. Because they are
 * shared, the paint's colour, style, stroke width and text size are saved at the start and
 * restored at the end. Size and colour constants are read from resources when the drawer is
 * constructed.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.estrong.office.document.editor.global.R;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowCommentStyle;

/**
 * 在投影片上繪製評註。
 */
public final class CommentDrawer {

    /**
     * 評註繪製的筆刷。
     */
    private Paint paint;

    /**
     * 評註形狀的 {@link Path}。
     */
    private Path path;

    /*
     * 評註外觀的定義。
     */
    private final float cornerRadius = CommentDimens.resources.getDimension(R.dimen.show_comment_btn_corner_radius);
    /**
     * These values are read from CommentDimens.resources at construction, so that field must be
     * set first; being final, they keep those values for the drawer's lifetime.
     */
    private final float foldedCornerSize = CommentDimens.resources.getDimension(R.dimen.show_comment_btn_folded_corner_size);
    private final float borderWidth = CommentDimens.resources.getDimension(R.dimen.show_comment_btn_border_width);
    private final float selectionWidth = CommentDimens.resources.getDimension(R.dimen.show_comment_btn_selection_width);
    private final int selectionColor = CommentDimens.resources.getColor(R.color.show_comment_btn_selection_color);
    private final float textSize = CommentDimens.getBtnTextSize();
    private final int textColor = CommentDimens.resources.getColor(R.color.show_comment_btn_text_color);
    /**
     * Scratch rectangle reused for the corner arcs, kept separate from the bounds argument.
     */
    private RectF bounds;

    /**
     * 繪製評註。
     * 
     * @param canvas
     *            繪圖區。
     * @param comment
     *            來源評註。
     * @param bounds
     *            處理位置與尺寸。
     * @return <code>true</code>。
     */
    public boolean drawComment(Canvas canvas, ShowComment comment, RectF bounds) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // This local shadows the field for the rest of the method; changes still hit the shared
        // instance and are undone at the end.
        Paint paint = this.paint;

        final int oldPaintColor = paint.getColor();
        final Style oldPaintStyle = paint.getStyle();
        final float oldStrokeWidth = paint.getStrokeWidth();

        final float oldTextSize = paint.getTextSize();

        // Colours depend only on the author id, so comments by the same author share fill and
        // border colours.
        ShowCommentStyle style = ShowCommentStyle.getStyle(comment.authorId);

        if (path == null) {
            path = new Path();
        }
        Path path = this.path;
        // The path is reset because it is shared across calls.
        path.reset();
        RectF rect = this.bounds == null ? (this.bounds = new RectF()) : this.bounds;

        final float cr = cornerRadius;
        final float fcs = foldedCornerSize;
        final float l = bounds.left;
        final float t = bounds.top;
        final float r = bounds.right;
        final float b = bounds.bottom;

        // top-left corner
        rect.set(l, t, l + cr, t + cr);
        // Each arc is drawn in a cr by cr box, so the curve radius is half of cornerRadius; for
        // example, a 16 px value gives 8 px rounding.
        path.arcTo(rect, 180f, 90f, false);

        // top edge
        path.lineTo(r - cr, t);
        rect.set(r - cr, t, r, t + cr);
        path.arcTo(rect, 270f, 90f, false);

        // right edge
        path.lineTo(r, b - fcs);

        // folded corner edge
        path.lineTo(r - fcs, b);

        // bottom edge
        path.lineTo(l + cr, b);
        // bottom-left corner
        rect.set(l, b - cr, l + cr, b);
        path.arcTo(rect, 90, 90f, false);

        // There is no bottom-right arc: the outline cuts diagonally from (r, b - fcs) to (r - fcs,
        // b), leaving room for the folded corner.
        path.close();

        paint.setStyle(Style.FILL);
        paint.setColor(style.backgroundColor);
        canvas.drawPath(path, paint);

        // folded outline
        path.moveTo(bounds.right - foldedCornerSize, bounds.bottom);
        // The path is not reset, so these fold lines are appended to the closed outline and the
        // stroke below draws both together.
        path.lineTo(bounds.right - foldedCornerSize, bounds.bottom - foldedCornerSize);
        path.lineTo(bounds.right, bounds.bottom - foldedCornerSize);

        // Selected comments get the selection colour and width in place of the author's border.
        if (comment.isSelected) {
            paint.setStyle(Style.STROKE);
            paint.setColor(selectionColor);
            paint.setStrokeWidth(selectionWidth);
        } else {
            paint.setStyle(Style.STROKE);
            paint.setColor(style.borderColor);
            paint.setStrokeWidth(borderWidth);
        }
        canvas.drawPath(path, paint);

        final String text = comment.getLabel();

        paint.setStyle(Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Measurement uses the text paint from CommentBounds, while the drawing itself uses this
        // drawer's paint.
        final Paint textPaint = CommentBounds.getTextPaint();

        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        float padding = CommentDimens.getBtnPadding();
        // getTextBounds reports top relative to the baseline, negative above it. Its absolute
        // value moves the baseline down so that the glyph tops sit at the padding; for example,
        // top -20 with padding 6 puts the baseline 26 below bounds.top.
        float textVOffset = Math.abs(textBounds.top);

        PointF pt = new PointF();
        pt.set(bounds.left + padding, bounds.top + padding + textVOffset);
        canvas.drawText(text, pt.x, pt.y, paint);

        // The saved paint state is restored so the reused Paint enters the next call unchanged.
        paint.setColor(oldPaintColor);
        paint.setStyle(oldPaintStyle);
        paint.setStrokeWidth(oldStrokeWidth);
        paint.setTextSize(oldTextSize);

        // Always true; callers get no failure signal from this method.
        return true;
    }
}
