/*
 * Lays every slide out at one stride, taken from slide 0's size times the zoom, so page n starts
 * at n times pageStride; onMeasure sets that stride and hands the total size to an enclosing
 * FlowViewScroller. Scroll changes and refreshes recompute the visible range and centre page from
 * the scroller's offset, and renderFrame draws just that range into the frame bitmap, shifted by
 * the offset, before SurfaceDrawTask runs. Until a measure with a document sets pageStride above
 * zero, page drawing and tap selection are skipped and the centre page is 0.
 */
package com.fendavio.office.dislikeshow.common.view.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.common.view.FlowViewScroller;
import com.fendavio.office.dislikeshow.common.view.SurfaceDrawTask;
import com.fendavio.office.dislikeshow.common.view.ZoomableSurfaceView;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.widget.track.TrackOverlay;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * The flow: every slide of the document one under another, at the zoom of the flow scroller,
 * with a gap between them. It knows which pages are visible and which are selected.
 */
public class FlowSlideView extends ZoomableSurfaceView {

	/** The gap between two pages, in pixels at zoom 1. */
	private static final int PAGE_GAP = 16;

	/**
	 * The constructor casts the context, so this view can only be created with a ShowActivity.
	 */
	private final ShowActivity activity;
	/**
	 * Made on the first renderFrame that has a document to draw, then reused for every page.
	 */
	private SlideRenderer slideRenderer;

	/** The page that the flow is at. */
	public int slideIndex;
	/**
	 * An inclusive range of page indexes, each clamped to 0 through the slide count minus one;
	 * both stay 0 until updateVisiblePages first runs.
	 */
	public int firstVisiblePage;
	public int lastVisiblePage;
	/** The height of a page and its gap, in pixels. */
	public int pageStride;
	/**
	 * The last size set in onMeasure, in pixels at the current zoom.
	 */
	public int measuredWidth;
	public int measuredHeight;
	public boolean flinging;
	public TrackOverlay trackOverlay;
	/**
	 * Holds boxed page numbers, so removing an Integer removes that page rather than the entry at
	 * that index.
	 */
	public final ArrayList<Integer> selectedPages = new ArrayList<Integer>();

	public FlowSlideView(Context context) {
		this(context, null);
	}

	public FlowSlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (ShowActivity) context;
	}

	private ShowDocLoader getLoader() {
		// Null while the activity has no controller; every use below checks hasDocument first.
		return activity.getController() == null ? null : activity.getController().getDocumentHolder().owner;
	}

	public final boolean hasDocument() {
		ShowDocLoader loader = getLoader();
		return loader != null && loader.document != null && loader.getSlideCount() > 0;
	}

	private Dimension getPageSize() {
		// Every page is measured and placed by slide 0's size; callers must have checked
		// hasDocument.
		return getLoader().getSlide(0).getSize();
	}

	@Override
	protected final float getContentWidth() {
		// The width of one page at zoom 1, before the zoom is applied.
		return hasDocument() ? ShowUtils.toDeviceUnits(getPageSize().width) : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!hasDocument()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		Dimension size = getPageSize();
		// For a page of 960 by 540 device units at zoom 0.5: pageWidth 480, pageHeight 270, stride
		// 270 plus a gap of 8 gives 278, and 10 slides give a height of 2780.
		int pageWidth = Math.round(ShowUtils.toDeviceUnits(size.width) * zoom);
		int pageHeight = Math.round(ShowUtils.toDeviceUnits(size.height) * zoom);
		pageStride = pageHeight + Math.round(PAGE_GAP * zoom);
		measuredWidth = pageWidth;
		measuredHeight = pageStride * getLoader().getSlideCount();
		setMeasuredDimension(measuredWidth, measuredHeight);
		// The scroller is told the new size so its scroll range matches the flow.
		if (getParent() instanceof FlowViewScroller) {
			FlowViewScroller scroller = (FlowViewScroller) getParent();
			scroller.setFlowSlideViewWidth(measuredWidth);
			scroller.setFlowSlideViewHeight(measuredHeight);
		}
	}

	@Override
	public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		updateVisiblePages();
		super.onScrollChanged(left, top, oldLeft, oldTop);
	}

	private int getScrollTop() {
		// Outside a FlowViewScroller the flow counts as unscrolled, and the view's own height
		// stands for the viewport.
		return getParent() instanceof FlowViewScroller ? ((FlowViewScroller) getParent()).getScrollY() : 0;
	}

	private int getViewportHeight() {
		return getParent() instanceof FlowViewScroller ? ((FlowViewScroller) getParent()).getHeight() : getHeight();
	}

	private void updateVisiblePages() {
		if (pageStride <= 0 || !hasDocument()) {
			return;
		}
		int count = getLoader().getSlideCount();
		int top = getScrollTop();
		// With stride 278, top 600 and a viewport of 800: the first page is 600 / 278 = 2 and the
		// last is 1399 / 278 = 5; the minus one keeps out a page whose top lies exactly on the
		// bottom edge.
		firstVisiblePage = Math.min(count - 1, Math.max(0, top / pageStride));
		lastVisiblePage = Math.min(count - 1, Math.max(0, (top + getViewportHeight() - 1) / pageStride));
		// slideIndex follows the scroll, so whatever a caller stored there is overwritten on each
		// update.
		slideIndex = getCenterPage();
	}

	/** The page under the middle of the visible part. */
	public final int getCenterPage() {
		if (pageStride <= 0 || !hasDocument()) {
			return 0;
		}
		// With top 600 and a viewport of 800 the centre is 1000, and 1000 / 278 gives page 3.
		int center = getScrollTop() + getViewportHeight() / 2;
		return Math.min(getLoader().getSlideCount() - 1, Math.max(0, center / pageStride));
	}

	/** Draws the visible pages, moved by the scroll, into the frame. */
	@Override
	public void renderFrame(Bitmap frame) {
		if (frame == null) {
			return;
		}
		Canvas canvas = new Canvas(frame);
		// The grey shows through the gaps between pages and fills the whole frame when there is no
		// document.
		canvas.drawColor(Color.LTGRAY);
		if (hasDocument() && pageStride > 0) {
			if (slideRenderer == null) {
				slideRenderer = activity.createGraphicsHelper();
			}
			int top = getScrollTop();
			// Only the range from the last updateVisiblePages is drawn, so a refresh must precede
			// a render after the stride or scroll changes.
			for (int page = firstVisiblePage; page <= lastVisiblePage; page++) {
				Slide slide = getLoader().getSlide(page);
				int save = canvas.save();
				// The offset is applied before the scale so it stays in zoomed pixels; the slide
				// itself is drawn in device units at zoom 1 and enlarged by the scale.
				canvas.translate(0, page * pageStride - top);
				canvas.scale(zoom, zoom);
				slideRenderer.draw(canvas, slide, false);
				// Restoring puts the canvas back to the unmoved frame, so each page is placed from
				// the top and not from the page before it.
				canvas.restoreToCount(save);
			}
		}
		// The finished frame is handed on straight away, on the thread that rendered it.
		new SurfaceDrawTask(this).run();
	}

	/** Renders again what is visible. */
	public final void refresh() {
		// The visible range is recomputed first, so the render that follows draws the pages now in
		// view.
		updateVisiblePages();
		requestRender();
	}

	/** Lays the pages out again, then renders them. */
	public final void refreshAll() {
		requestLayout();
		refresh();
	}

	public final void scrollToPage(int page) {
		// With pageStride still 0 this scrolls to the top, whatever page is asked for.
		if (getParent() instanceof FlowViewScroller) {
			((FlowViewScroller) getParent()).scrollTo(0, page * pageStride);
		}
		// The page is kept only when refresh cannot recompute it: updateVisiblePages replaces it
		// with the centre page whenever a document and a stride are present.
		slideIndex = page;
		refresh();
	}

	/** A tap selects the page under it, or takes it out of the selection. */
	public final void toggleSelectionAt(MotionEvent e) {
		if (pageStride <= 0) {
			return;
		}
		// The tap's y is taken into flow coordinates by adding the scroll offset, then divided by
		// the stride: top 600 and y 100 give 700 / 278, page 2. The result is not clamped to the
		// slide count.
		Integer page = Integer.valueOf((int) (getScrollTop() + e.getY()) / pageStride);
		// remove returns false when the page was not selected, which turns the call into a toggle.
		if (!selectedPages.remove(page)) {
			selectedPages.add(page);
		}
		refresh();
	}

	/** A long press selects the centre page alone. */
	public final void handleLongPress() {
		// Any earlier selection is dropped, so the centre page ends up the only one selected.
		selectedPages.clear();
		selectedPages.add(Integer.valueOf(getCenterPage()));
		refresh();
	}

	@Override
	public void setPositioning() {
		// Puts the page held in slideIndex at the top of the viewport, using the current stride.
		scrollToPage(slideIndex);
	}
}
