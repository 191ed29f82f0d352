/*
 * Base of a zoomable content view: the zoom ratio is kept here, each change to it asks for a new
 * layout, and the measure pass then hands the specs and ratio to the subclass's measureContent
 * while onDraw hands the canvas to drawSlides. The scroll callbacks do nothing by default, so a
 * subclass overrides only the ones it needs.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tf.thinkdroid.common.widget.event.ScrollListener;

/**
 * The content of a ZoomScrollView: it measures itself for a zoom ratio, draws its slides
 * scaled by it, and hears the container's scrolls, scroll states (0 moving, 1 at rest) and
 * transitions (a drag or fling starting and ending).
 */
public abstract class ZoomableView extends View implements ScrollListener {

	private float zoomRatio = 1.0F;

	public ZoomableView(Context context) {
		super(context);
	}

	public ZoomableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected abstract void drawSlides(Canvas canvas);

	/** Sets the measured size of the content for the given zoom. */
	protected abstract void measureContent(int widthSpec, int heightSpec, float zoom);

	public abstract void setPositioning();

	public final ZoomScrollView getScrollContainer() {
		// The view must sit directly inside a ZoomScrollView; with any other parent this cast
		// throws ClassCastException.
		return (ZoomScrollView) getParent();
	}

	public final float getZoomScale() {
		return zoomRatio;
	}

	public final void setZoomRatio(float ratio) {
		zoomRatio = ratio;
		// Only a new layout is requested, so that onMeasure runs again and measureContent sizes
		// the content for the new ratio; a redraw is left to the layout pass or to refresh.
		requestLayout();
	}

	public final void refresh() {
		invalidate();
	}

	public final void refreshLayout() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// No measured size is set here, so measureContent must call setMeasuredDimension, or the
		// framework throws at the end of the measure pass.
		measureContent(widthMeasureSpec, heightMeasureSpec, zoomRatio);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawSlides(canvas);
	}

	@Override
	public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
	}

	public void onScrollStateChanged(int state) {
	}

	public void onTransitionStart() {
	}

	public void onTransitionEnd(int x, int y) {
	}
}
