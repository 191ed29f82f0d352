/*
 * Draws one frame of the zoomable surface by locking the holder's canvas and drawing while holding
 * the holder's monitor. The canvas is posted in the finally block, so a locked canvas is released
 * even when drawing throws.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.graphics.Canvas;

import com.tf.base.TFLog;

/**
 * The task to paint to the zoomable surface.
 */
public final class SurfaceDrawTask implements Runnable {
	final ZoomableSurfaceView surface;

	public SurfaceDrawTask(ZoomableSurfaceView zoomableSurfaceView) {
		this.surface = zoomableSurfaceView;
	}

	// ///////////////////////////////////////
	// Runnable

	@Override
	public final void run() {
		Canvas canvas = null;

		try {
			canvas = surface.holder.lockCanvas();
			synchronized (surface.holder) {
				// lockCanvas returns null when the surface is not ready, and then nothing is
				// drawn.
				if (canvas != null) {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					surface.drawToCanvas(canvas, false);
					surface.renderer.getUiThread().setPriority(Thread.MAX_PRIORITY);
				}
			}
		} catch (Exception e) {
			TFLog.e(TFLog.Category.SHOW, e.getMessage(), e);
		} finally {
			// Only a canvas that was actually locked may be unlocked and posted.
			if (canvas != null) {
				surface.holder.unlockCanvasAndPost(canvas);
			}
		}
	}

}
