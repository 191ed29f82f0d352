/*
 * A fixed-size view that paints one color as a filled rounded rectangle with an outline, for a row
 * of color choices. Its width, height and border are set in the constructor from the owning row's
 * resources. onMeasure reports that size whatever the parent's constraints are. setColor stores a
 * new color and schedules a redraw.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;

class ColorSwatchView2 extends View
{
    /**
     * The owning row supplies the resources used for sizes, radius and border color.
     */
    final ColorRowItem owner;

    protected Paint paint = new Paint();
    protected Integer color;
    protected float border;
    protected int width;
    protected int height;
    protected int size;
    protected int minSize;
    /**
     * Registered as the click listener in the constructor.
     */
    protected View.OnClickListener clickListener = new ColorSwatchClickListener(this);

    public ColorSwatchView2(ColorRowItem owner, Context context, Integer paramInteger) {
        super(context);
        this.owner = owner;
        size = owner.resources.getDimensionPixelSize(R.dimen.sp_colorview_size);
        minSize = owner.resources.getDimensionPixelSize(R.dimen.sp_colorview_min_size);
        
        // A null color becomes 0, so color is non-null after construction; onDraw relies on this
        // when it unboxes the value.
        if (paramInteger == null) {
            color = Integer.valueOf(0);
        } else {
            color = paramInteger;
        }
        // Small-width screens get the narrower minimum width, while the height is always the full
        // size.
        this.width = DisplayUtils2.isSmallWidth(context)? minSize : size;
        this.height = size;
        
        this.border = owner.resources.getDimension(R.dimen.sp_colorview_item_border);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        setBackgroundResource(R.drawable.sp_colorview_focused_bg);

        setOnClickListener(clickListener);
        setFocusable(true);
    }

    private RectF rect = new RectF();
    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(color.intValue());

        paint.setStyle(Paint.Style.FILL);
        // The rectangle is inset by the border on every side, so the outline drawn afterwards
        // stays within the view's bounds.
        rect.set(border, border, getWidth() - border, getHeight() - border);
        canvas.drawRoundRect(rect,
            owner.resources.getDimension(R.dimen.sp_colorview_item_radius),
            owner.resources.getDimension(R.dimen.sp_colorview_item_radius),
            paint);
        paint.setColor(owner.resources.getColor(R.color.colorview_border));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect,
            owner.resources.getDimension(R.dimen.sp_colorview_item_radius),
            owner.resources.getDimension(R.dimen.sp_colorview_item_radius),
            paint);
    }

    /**
     * invalidate() makes onDraw run again with the new color.
     */
    public void setColor(Integer paramInteger) {
        this.color = paramInteger;
        invalidate();
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	// Both measure specs are ignored, and the fields fixed at construction are always
    	// reported. A subclass that changes width or height in its constructor therefore changes
    	// what is measured.
    	setMeasuredDimension(width, height);
    }
}
