package com.tf.thinkdroid.spopup.v2.item.gallery;

import android.graphics.BitmapFactory;

/**
 * Allocation and disallocation of BitmapFactory.Options to thread is represented by this class for BitmapManager.
 * 
 * 
 * @see com.tf.thinkdroid.spopup.v2.item.gallery.BitmapManager
 */
final class ThreadDecodeState {
	/**
	 * A new entry starts out allowed, so creating it never blocks decoding.
	 */
	public BitmapManager.State state = BitmapManager.State.ALLOW;
	/**
	 * Set only while a decode is running for the thread. It is null otherwise.
	 */
	public BitmapFactory.Options options;

	@Override
	public final String toString() {
		// The "?" branch is reached only when state is null.
		return "thread state = " + (state == BitmapManager.State.CANCEL ? "Cancel" : (state == BitmapManager.State.ALLOW ? "Allow"
				: "?")) + ", options = " + options;
	}
};
