/*
 * Draws an open arrowhead as two stroked lines pointing toward the end edge of its bounds: at the
 * right in left-to-right layouts, at the left in RTL. Colour, stroke width, size and margin are
 * read from resources on every draw.
 */
package com.tf.thinkdroid.spopup.v2.item.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;

public final class TriangleArrowDrawable extends Drawable {
	protected Paint paint = new Paint();
	private Resources resources;
	private Path path = new Path();
	private Context context = null;

	public TriangleArrowDrawable(Context context) {
		this.resources = context.getResources();
		this.context = context;
	}

	@Override
    public final int getOpacity() {
		return 0;
	}

	/**
	 * Alpha and colour filter are ignored; the paint colour is reset from resources on each draw.
	 */
	@Override
    public final void setAlpha(int alpha) {
	}

	@Override
    public final void setColorFilter(ColorFilter filter) {
	}

	@Override
    public final void draw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setColor(resources.getColor(R.color.textsub_arrow));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sp_triangle_arrow_stroke_width));

        float width  = resources.getDimensionPixelSize(R.dimen.sp_triangle_arrow_width);
        float height = resources.getDimensionPixelSize(R.dimen.sp_triangle_arrow_height);
		float m = resources.getDimension(R.dimen.sp_triangle_arrow_margin);
		if(RtlUtil.isRtl(context)){
	        path.moveTo(getBounds().left + m + width, (getBounds().bottom/2)-height/2f);
	        path.lineTo(getBounds().left + m, (getBounds().bottom/2));
	        path.lineTo(getBounds().left + m +width, (getBounds().bottom/2) + height/2f);
	        
	        canvas.drawPath(path, paint);
		}else{
		    // Example: with right 100, margin 8, width 6, height 12 and bottom 40, the points are
		    // (86,14), (92,20) and (86,26), a '>' whose tip sits 8 px from the right edge.
		    path.moveTo(getBounds().right - m - width, (getBounds().bottom/2)-height/2f);
	        path.lineTo(getBounds().right - m, (getBounds().bottom/2));
	        path.lineTo(getBounds().right - m - width, (getBounds().bottom/2)+height/2f);
	        
	        canvas.drawPath(path, paint);
		}
        // Clearing the path keeps the next draw from adding to the old lines.
        path.reset();
	}
}
