/*
 * Receives a tracker's previous and new target; TrackOverlay.setTarget calls it only when the
 * reference changes.
 */
package com.tf.thinkdroid.common.widget.track;

/** Hears that a tracker's target (what it tracks: shapes, a comment ...) changed. */
public interface OnTargetChangeListener {

	void onTargetChange(Object oldTarget, Object newTarget);
}
