/*
 * Draws a sample curve with the owning item's PenShape, so the current pen's colour and width can
 * be seen.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

/**
 * View that draws a sample stroke with the item's pen.
 */
final class PenPreviewView extends View {

    final PenPreviewItem item;
    
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Coordinates are given in dip and converted to pixels: the curve runs from (18,18) to
        // (238,33), and the control points at y 58 and y -7 bend it down and then up into a wave.
        item.penShape.moveTo(DisplayUtils2.dipToPx(item.mContext, 18), DisplayUtils2.dipToPx(item.mContext, 18));
        item.penShape.cubicTo(DisplayUtils2.dipToPx(item.mContext, 118), DisplayUtils2.dipToPx(item.mContext, 58),
                DisplayUtils2.dipToPx(item.mContext, 147), DisplayUtils2.dipToPx(item.mContext, -7),
                DisplayUtils2.dipToPx(item.mContext, 238), DisplayUtils2.dipToPx(item.mContext, 33));
        item.penShape.draw(canvas);
    }

    public PenPreviewView(PenPreviewItem penPreviewItem, Context context) {
        super(context);
        item = penPreviewItem;
    }
    
}
