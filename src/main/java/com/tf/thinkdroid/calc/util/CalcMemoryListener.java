/*
 * Responds to low memory only by asking the runtime to collect garbage.
 */
package com.tf.thinkdroid.calc.util;

/** Lets go of what the viewer can make again when memory runs low. */
public class CalcMemoryListener {

	public void onLowMemory() {
		System.gc();
	}
}
