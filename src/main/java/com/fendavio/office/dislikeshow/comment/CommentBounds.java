package com.fendavio.office.dislikeshow.comment;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.tf.show.doc.ShowComment;

import java.awt.Point;

/**
 * Computes the bounds of comment.
 *
 */
public final class CommentBounds {
  
  private static Paint textPaint;
  
  /**
   * Calculates a comment bounds from an anchor position marked by the comment. 
   * 
   * @param comment   the comment for which you want to compute bounds
   * @param rect      if not null, this rectangle will be filled with the bounds  
   *                  and returned. just for performance of avoiding allocation.
   * @param zoom    the current zoom level 
   * @return the comment bounds
   */
  public static RectF computeBounds(final ShowComment comment, RectF rect, float zoom) {
    // A comment without an anchor is placed at the origin.
    Point p = comment.anchor;
    if (p == null) {
      p = new Point();
    }
    
    String text = comment.getLabel();
    
    Paint paint = getTextPaint();
    Rect textBounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), textBounds);
    float width = paint.measureText(text);
    float padding = CommentDimens.getBtnPadding();
    // Anchor coordinates are scaled by zoom first, then converted to device units.
    float left = ShowUtils.toDeviceUnits((float) ((double) p.x * zoom));
    float top = ShowUtils.toDeviceUnits((float) ((double) p.y * zoom));
    // Width uses the advance width from measureText; height uses the tight glyph bounds. Both
    // include padding on both sides.
    float right = left + width + padding * 2;
    float bottom = top + textBounds.height() + padding * 2;
    if (rect == null) {
      rect = new RectF();
    }
    rect.set(left, top, right, bottom);
    return rect;
  }
  
  static Paint getTextPaint() {
    // One lazily created paint is shared; its text size is fixed on first use.
    if (textPaint == null) {
      textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      textPaint.setTextSize(CommentDimens.getBtnTextSize());
    }
    return textPaint;
  }
}
