/*
 * Rendering loop for the zoomable surface that runs while its running flag is set. It waits on the
 * shared static renderLock until a render is pending, clears the pending count under that lock,
 * and then renders into the primary or secondary frame, as chosen by alternate, outside the lock.
 */
package com.fendavio.office.dislikeshow.common.view;

import com.tf.base.TFLog;

public final class ViewRenderThread extends Thread {
	public boolean alternate = true;

	final ZoomableSurfaceView surface;

	public ViewRenderThread(final ZoomableSurfaceView surface) {
		super("ZoomableSurfaceView.ViewThread");
		this.surface = surface;
	}

	@Override
	public final void run() {
		while (surface.running) {
			synchronized (ZoomableSurfaceView.renderLock) {
				// The count is checked under the lock, so a request counted before this point is
				// rendered without waiting.
				if (surface.pendingCount == 0) {
					try {
						ZoomableSurfaceView.renderLock.wait();
					} catch (InterruptedException e) {
						TFLog.e(TFLog.Category.SHOW, e.getMessage(), e);
					}
				}

				// Resetting to zero merges several pending requests into one render.
				surface.setPendingRender(0);
			}

			if (alternate) {
				surface.renderer.renderFrame(surface.primaryFrame);
			} else {
				surface.renderer.renderFrame(surface.secondaryFrame);
			}
		}
	}
}
