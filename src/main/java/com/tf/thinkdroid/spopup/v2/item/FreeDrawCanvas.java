/*
 * A preview view that draws one sample curve with the owning item's scribble shape. Each onDraw
 * adds a moveTo and a cubicTo to the shape, in pixels converted from fixed dp values. It then
 * draws the shape, so color, width and cap come from the shape's current settings.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

final class FreeDrawCanvas extends View
{
    final FreeDrawItem owner;

    public FreeDrawCanvas(FreeDrawItem freeDrawItem, Context context) {
	super(context);
	owner = freeDrawItem;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
	owner.shape.moveTo(DisplayUtils2.dipToPx(owner.mContext, 18), DisplayUtils2.dipToPx(owner.mContext, 18));
	// The curve runs from (18,18)dp to (238,33)dp, with control points (118,58)dp and (147,-7)dp.
	owner.shape.cubicTo(DisplayUtils2.dipToPx(owner.mContext, 118), DisplayUtils2.dipToPx(owner.mContext, 58), DisplayUtils2.dipToPx(owner.mContext, 147), DisplayUtils2.dipToPx(owner.mContext, -7), DisplayUtils2.dipToPx(owner.mContext, 238), DisplayUtils2.dipToPx(owner.mContext, 33));
        
	owner.shape.draw(canvas);
    }
}
