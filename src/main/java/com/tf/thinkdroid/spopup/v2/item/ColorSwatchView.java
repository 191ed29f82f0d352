/*
 * Draws a color preview as a filled rectangle with a border stroke. Its fixed size and border
 * inset come from its owner's resources.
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

/** 색의 미리보기 뷰 */
final class ColorSwatchView extends View {
	final TwoPartButtonItem owner;
	
	protected Paint paint = new Paint();
	private RectF rect = new RectF();
	
	// property
	protected Integer color;
	protected int width;
	protected int height;
	protected float border;

	public ColorSwatchView(TwoPartButtonItem owner, Context context, Integer color) {
		super(context);
		this.owner = owner;
		// A null color is stored as 0, so onDraw always has a value to unbox.
		if (color == null) {
            this.color = 0;
        }
        else {
	        this.color = color;
        }

		width = owner.mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_colorview_width);
		height = owner.mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_colorview_height);
		border = owner.mRes.getDimension(R.dimen.sp_twopartbutton_colorview_border);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);

	}
	
	/** 선택된 색을 지정한다
	 * @param color 색으로 설정될 Integer 객체*/
	public final void setColor(Integer color) {
		this.color = color;
		// Triggers a redraw so the new color appears without a layout pass.
		invalidate();
	}
	
	@Override
	public final void onDraw(Canvas canvas) {

		paint.setAntiAlias(true);
		paint.setColor(color.intValue());
		paint.setStyle(Paint.Style.FILL);
		// The rectangle is inset by the border on every side; with a 40-pixel width and a border
		// of 2 it spans x = 2 to 38.
		rect.set(border, border, getWidth() - border, getHeight() - border);
		canvas.drawRect(rect, paint);
		// The border color is read from resources on every draw, and the same inset rectangle is
		// then stroked.
		paint.setColor(owner.mRes.getColor(R.color.sp_border));
		paint.setStyle(Paint.Style.STROKE);
		rect.set(border, border, getWidth() - border, getHeight() - border);

		canvas.drawRect(rect, paint);
		
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view always asks for the width and height read from
		// resources.
		setMeasuredDimension(width, height);
	}
	
}
