/*
 * A one-method callback, so it can be given as a lambda.
 */
package com.tf.thinkdroid.drawing.view.crop;

/** Hears that a crop view was dismissed, i.e. the crop is done. */
public interface OnDismissListener {

	void onDismiss();
}
