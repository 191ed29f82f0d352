/*
 * A Drawable that holds one untyped target. setTarget compares the old and new targets by
 * reference, calls the onTargetChanged hook and the public listener only on a change, and
 * invalidates either way.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A drawable laid over a document view that has a target: the object it marks or tracks. */
public abstract class TrackOverlay extends Drawable {

	protected Object target;
	public OnTargetChangeListener mOnTargetChangeListener;

	public Object getTarget() {
		return target;
	}

	/** Sets the target; the tracker and its listener hear of a change. */
	public void setTarget(Object newTarget) {
		Object old = this.target;
		this.target = newTarget;
		if (old != newTarget) {
			onTargetChanged(old, newTarget);
			if (mOnTargetChangeListener != null) {
				mOnTargetChangeListener.onTargetChange(old, newTarget);
			}
		}
		invalidateSelf();
	}

	protected void onTargetChanged(Object oldTarget, Object newTarget) {
	}

	/**
	 * Alpha and colour filter are ignored and opacity is reported as translucent, so the drawable
	 * is never treated as covering what lies below it.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
