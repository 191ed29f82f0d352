/*
 * Draws a list of bitmaps, each at its own x and y, in the order they were added, so later bitmaps
 * paint over earlier ones. addBitmap only appends an entry and does not invalidate the view, so
 * the new bitmap appears on the next redraw. If a size-change callback is set, its onFinish runs
 * each time the view's size changes.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fendavio.office.dislikeshow.animation.ShowCallback;

import java.util.ArrayList;

public class SlideShowHyperLinkScreen extends View {
	/**
	 * Holds BitmapItem entries. onDraw casts each element, so the list must contain nothing else.
	 */
	public ArrayList bitmaps;
	private Paint paint;
	private ShowCallback sizeChangedListener;

	public SlideShowHyperLinkScreen(Context context) {
		super(context);
		bitmaps = new ArrayList();
		paint = new Paint();
	}

	public SlideShowHyperLinkScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmaps = new ArrayList();
		paint = new Paint();
	}

	public SlideShowHyperLinkScreen(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		bitmaps = new ArrayList();
		paint = new Paint();
	}

	/**
	 * The bitmap reference is stored as given and drawn at (x, y) in view pixels.
	 */
	public final void addBitmap(Bitmap bitmap, float x, float y) {
		BitmapItem item = new BitmapItem();
		item.bitmap = bitmap;
		item.x = x;
		item.y = y;
		bitmaps.add(item);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < bitmaps.size(); i++) {
			// Each bitmap draws inside its own saved canvas state, which is restored before the
			// next one.
			canvas.save();
			BitmapItem item = (BitmapItem) bitmaps.get(i);
			canvas.drawBitmap(item.bitmap, item.x, item.y,
					paint);
			canvas.restore();
		}

	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs after the base class records the new size. When no listener is set, this step is
		// skipped.
		if (sizeChangedListener != null)
			sizeChangedListener.onFinish();
	}

	public void setSizeChangedListener(ShowCallback listener) {
		sizeChangedListener = listener;
	}
}
