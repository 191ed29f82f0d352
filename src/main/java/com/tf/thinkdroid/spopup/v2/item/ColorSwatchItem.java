/*
 * A swatch in a row of color choices that extends the base swatch. Its width comes from a row
 * dimension, or the base's minimum size on small-width screens. The gap to the next swatch goes on
 * the left in right-to-left layouts and on the right otherwise. Drawing fills and outlines a
 * rounded rectangle as the base does, but it also copes with a null color and marks color 0 with a
 * diagonal line. Click and long-click handlers bound to both the swatch and its row replace the
 * base class's click listener.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.RtlUtil;

final class ColorSwatchItem extends ColorSwatchView2
{
	final ColorRowItem owner2;
	private int itemWidth;

    public ColorSwatchItem(ColorRowItem row, Context context, Integer color) {
        super(row, context, color);
        this.owner2 = row;
        itemWidth = owner2.resources.getDimensionPixelSize(R.dimen.sp_colorchageview_width);
        
        // Overrides the width chosen by the base constructor; the height stays at the base size.
        this.width = DisplayUtils2.isSmallWidth(context)? minSize : itemWidth;
        this.height = size;
        
        // The base constructor set LinearLayout params, so this cast holds. Only the trailing-side
        // margin is changed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)getLayoutParams();
    	if(RtlUtil.isRtl(row.context)){
    		layoutParams.leftMargin = ((int)row.resources.getDimension(R.dimen.sp_colorchageview_right_margin));
    	}else{
    		layoutParams.rightMargin = ((int)row.resources.getDimension(R.dimen.sp_colorchageview_right_margin));
    	}
        setLayoutParams(layoutParams);
        // This replaces the click listener registered by the base constructor.
        setOnClickListener(new ColorSwatchItemClickListener(this, row));
        setOnLongClickListener(new ColorSwatchItemLongClickListener(this, row));
    }

    private RectF rect = new RectF();
    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        // A null color, which only setColor can store since the base constructor turns null into
        // 0, fills with 0 (fully transparent). It also skips the diagonal mark below.
        if (color == null) {
            paint.setColor(0);
        } else {
            paint.setColor(color.intValue());
        }
        paint.setStyle(Paint.Style.FILL);
        // The rectangle is inset by the border on every side, so the stroke drawn next stays
        // inside the view.
        rect.set(border, border, getWidth() - border, getHeight() - border);
        canvas.drawRoundRect(rect,
            owner2.resources.getDimension(R.dimen.sp_colorview_item_radius),
            owner2.resources.getDimension(R.dimen.sp_colorview_item_radius),
            paint);    
        paint.setColor(owner2.resources.getColor(R.color.colorview_border));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect,
            owner2.resources.getDimension(R.dimen.sp_colorview_item_radius),
            owner2.resources.getDimension(R.dimen.sp_colorview_item_radius),
            paint);
        // The empty color is marked with a diagonal line, mirrored in RTL
        if(color != null && color.intValue() == 0){
        	paint.setColor(owner2.resources.getColor(R.color.colorchangeview_none_line));

            // Each line end is pulled in by half the corner radius as well as the border, so the
            // diagonal stays clear of the rounded corners.
            int n = owner2.resources.getDimensionPixelSize(R.dimen.sp_colorview_item_radius)/2;
        	// Right-to-left runs the diagonal from top-left to bottom-right with a 2dp stroke.
        	// Left-to-right runs it from bottom-left to top-right with the stroke width taken from
        	// a dimension.
        	if(RtlUtil.isRtl(owner2.context)){
        		paint.setStrokeWidth(DisplayUtils2.dipToPx(owner2.context, 2));
            	canvas.drawLine(0 + border + n, 0 + border + n, getWidth() - border - n, getHeight() - border -n, paint);
        	}else{
        		paint.setStrokeWidth(owner2.resources.getDimension(R.dimen.sp_colorview_emptycolor_border));
                canvas.drawLine(0 + border + n, getHeight() - border - n, getWidth() - border - n, 0 + border + n,
                        paint);
        	}
        }
        // The paint is a shared field that this method changed (style, stroke width). Resetting it
        // means the next draw starts from default settings.
        paint.reset();
    }

    /**
     * Can return null after setColor(null).
     */
    public final Integer getColor() {
        return color;
    }
    
    @Override
    public final void setColor(Integer color) {
        super.setColor(color);
    }
}
