/*
 * Draws a SurfaceView through a separate ViewRenderThread that lives from surfaceCreated until
 * surfaceDestroyed. Callers ask for frames by raising pendingCount under renderLock and waking any
 * waiters. surfaceChanged sizes two ARGB bitmaps to the surface and asks for a first frame, and
 * drawToCanvas copies one of them to a canvas. Zoom is kept between minZoom and maxZoom, and every
 * zoom or scroll change asks for a new frame.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tf.thinkdroid.common.widget.event.ScrollListener;

/**
 * A surface that a render thread paints: the thread renders a frame into one of two bitmaps
 * (renderFrame) whenever a render is pending, and the frame is posted to the surface
 * (drawToCanvas). The zoom is the scale of the content; the fit zoom fits its width to the view.
 */
public abstract class ZoomableSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ScrollListener {

	/** Guards the pending renders between the UI and the render thread. */
	public static final Object renderLock = new Object();

	public final SurfaceHolder holder;
	/** What renders the frames: this view. */
	public final ZoomableSurfaceView renderer;
	public Bitmap primaryFrame;
	public Bitmap secondaryFrame;
	/**
	 * Marked volatile so that writes made in surfaceCreated and surfaceDestroyed are seen by other
	 * threads without locking.
	 */
	public volatile boolean running;
	/**
	 * The count of frames asked for, raised by requestRender under renderLock and set directly by
	 * setPendingRender.
	 */
	public int pendingCount;
	/**
	 * Bounds applied by clampZoom: setZoom(6) stores 4, and setZoom(0.1) stores 0.25.
	 */
	public float minZoom = 0.25f;
	public float maxZoom = 4.0f;

	protected float zoom = 1.0f;
	private final Thread uiThread;
	private ViewRenderThread renderThread;

	public ZoomableSurfaceView(Context context) {
		this(context, null);
	}

	public ZoomableSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZoomableSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		renderer = this;
		// The main looper's thread is the UI thread, captured once so other threads can compare
		// against it.
		uiThread = Looper.getMainLooper().getThread();
		holder = getHolder();
		// Registers for the surface lifecycle callbacks; the render thread and both bitmaps exist
		// only between create and destroy.
		holder.addCallback(this);
	}

	/** Renders the visible content into the frame. */
	public abstract void renderFrame(Bitmap frame);

	/** The width, in pixels, that the content has at zoom 1. */
	protected abstract float getContentWidth();

	public abstract void setPositioning();

	public final Thread getUiThread() {
		return uiThread;
	}

	public final float getZoom() {
		return zoom;
	}

	public final float getScale() {
		return zoom;
	}

	/** The zoom at which the content fills the view's width; -1 before the view has a size. */
	public final float getFitZoom() {
		float width = getContentWidth();
		// Example: a view 1080 wide with content 720 wide at zoom 1 gives 1.5; a zero view width
		// or a non-positive content width gives -1.
		return getWidth() == 0 || width <= 0 ? -1.0f : getWidth() / width;
	}

	public final float clampZoom(float value) {
		return Math.max(minZoom, Math.min(value, maxZoom));
	}

	/** Takes the zoom that the scroller applied and lays the content out for it. */
	public void updateZoomFactor() {
		requestLayout();
		requestRender();
	}

	public final void setZoom(float value) {
		zoom = clampZoom(value);
		updateZoomFactor();
	}

	public final void setPendingRender(int count) {
		pendingCount = count;
	}

	/** Asks the render thread for a new frame. */
	public final void requestRender() {
		// The lock is static, so notifyAll here wakes every thread waiting on it, across all
		// instances.
		synchronized (renderLock) {
			pendingCount++;
			renderLock.notifyAll();
		}
	}

	/** Draws the frame that the render thread renders. */
	public void drawToCanvas(Canvas canvas, boolean clear) {
		// Uses the primary frame when no render thread exists or its alternate flag is set, and
		// the secondary otherwise; nothing is drawn before surfaceChanged has created the bitmaps.
		Bitmap frame = renderThread == null || renderThread.alternate ? primaryFrame : secondaryFrame;
		if (frame != null) {
			canvas.drawBitmap(frame, 0, 0, null);
		}
	}

	@Override
	public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		requestRender();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		running = true;
		renderThread = new ViewRenderThread(this);
		renderThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		// Both frames are re-created at the surface size on every change, and at least 1 by 1
		// because createBitmap rejects zero sizes; at 1080 by 1920 each takes about 8 MB.
		primaryFrame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		secondaryFrame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		requestRender();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		running = false;
		// Wakes any thread waiting on renderLock so it can see that running is now false.
		synchronized (renderLock) {
			renderLock.notifyAll();
		}
		renderThread = null;
	}

	/** The zoom at which the slides fill the view (the zoom dialog's 100%). */
	public final float getBaseScale() {
		float fit = getFitZoom();
		// Falls back to 1 while the fit zoom is -1, that is, before the view has a width.
		return fit > 0 ? fit : 1.0f;
	}

	public final float getCurrentScale() {
		return zoom;
	}

	/** Lays the content out for the zoom the scroller set and draws it again. */
	public final void updateZoom() {
		updateZoomFactor();
		requestRender();
	}
}
