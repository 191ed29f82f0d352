/*
 * Lets the owner of a recognize view take or refuse each touch.
 */
package com.tf.thinkdroid.recognize;

import android.view.MotionEvent;

/** Decides whether a recognize view takes a touch: false leaves it to the views below. */
public interface RecognizeTouchListener {

	/**
	 * Called first for every touch event; false makes the view return false without recording or
	 * drawing anything.
	 */
	boolean onTouch(MotionEvent event);
}
