/*
 * Draws an image with a frame drawable laid over the whole view. The frame follows the view's
 * drawable state, is drawn after the image so it sits on top, and has its bounds recomputed lazily
 * after each size change.
 */
package com.tf.thinkdroid.spopup.v2.item.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;

public class GalleryPickerItem extends ImageView {
	
	private Rect bounds = new Rect();
	private Drawable frame = getResources().getDrawable(R.drawable.sp_gallery_item_frame);
	
	public GalleryPickerItem(Context context) {
		this(context, null);
	}

	public GalleryPickerItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GalleryPickerItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		frame.setCallback(this);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Null if this runs during the super constructor, because the field initializers have not
		// run yet.
		if (frame != null) {
			int[] state = getDrawableState();
			frame.setState(state);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Rect b = bounds;
		// Empty only at first or after onSizeChanged, so the frame bounds are set once per size.
		if (b.isEmpty()) {
			b.set(0, 0, getWidth(), getHeight());
			frame.setBounds(b);
		}
		frame.draw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.setEmpty();
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets invalidate callbacks from the frame, registered in the constructor, redraw this
		// view.
		return super.verifyDrawable(who) || who == frame;
	}
}
