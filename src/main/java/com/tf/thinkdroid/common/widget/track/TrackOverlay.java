package com.tf.thinkdroid.common.widget.track;

/** A tracker with a target: the object its handles stand for. */
public abstract class TrackOverlay extends Tracker {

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
}
