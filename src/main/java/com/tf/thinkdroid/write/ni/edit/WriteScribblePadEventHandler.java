/*
 * Sends every touch in drawing mode to the pad handler and redraws the write view after each one.
 * The listener, set by the controller whenever the pad mode changes, hears shapeListChanged when a
 * finger lifts, which is when a stroke ends.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.content.res.Configuration;
import android.view.MotionEvent;

import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.view.IFreeDrawActionListener;
import com.tf.thinkdroid.write.ni.view.WriteScribblePadHandler;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** In the drawing pad's mode, the finger draws strokes on the pad over the page. */
public class WriteScribblePadEventHandler extends WriteEventHandler {
	private final AbstractWriteActivity activity;
	private final WriteScribblePadHandler padHandler;
	private IFreeDrawActionListener listener;

	public WriteScribblePadEventHandler(AbstractWriteActivity activity, WriteScribblePadHandler padHandler) {
		this.activity = activity;
		this.padHandler = padHandler;
	}

	/**
	 * Package-private, so only the controller's changeModeForScribblePadHandler sets it; null
	 * means no one is notified.
	 */
	void setListener(IFreeDrawActionListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The pad sees the event before the listener is told, so the shape list is already updated
		// on ACTION_UP.
		boolean handled = padHandler.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
			listener.shapeListChanged();
		}
		activity.getWriteView().invalidate();
		return handled;
	}

	/**
	 * Only redraws; the pad's own state is not touched on a configuration change.
	 */
	public void onConfigurationChanged(Configuration config) {
		activity.getWriteView().invalidate();
	}
}
