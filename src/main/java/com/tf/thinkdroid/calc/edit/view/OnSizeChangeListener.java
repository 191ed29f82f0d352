/*
 * Callback that receives the view's new width and height followed by the old ones.
 */
package com.tf.thinkdroid.calc.edit.view;

/** Told when the editor's book view changes size. */
public interface OnSizeChangeListener {
	void onSizeChanged(int w, int h, int oldw, int oldh);
}
