/*
 * By default onDismiss forwards to onCropDismissed, so an implementer can override either callback
 * and still be called.
 */
package com.tf.thinkdroid.drawing.view.crop;

/** Hears that cropping ended; a listener may take either callback. */
public interface OnCropDismissListener extends OnDismissListener {

	default void onDismiss() {
		onCropDismissed();
	}

	default void onCropDismissed() {
	}
}
