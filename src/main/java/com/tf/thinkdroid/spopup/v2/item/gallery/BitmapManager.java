package com.tf.thinkdroid.spopup.v2.item.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.Log;

import java.io.FileDescriptor;
import java.util.WeakHashMap;

/**
 * Process-wide singleton that records, per thread, whether bitmap decoding may proceed and which
 * BitmapFactory.Options are in use. Every access to the per-thread map goes through a synchronized
 * method on this instance.
 */
public final class BitmapManager {

	private static BitmapManager instance = null;

	/**
	 * Keys are Thread objects held weakly, so an entry can be dropped once its thread is no longer
	 * strongly referenced elsewhere.
	 */
	private final WeakHashMap threadStates = new WeakHashMap();

	static enum State {
		CANCEL, ALLOW
	}

	/**
	 * Get the BitmapManager instance.
	 * 
	 * @return BitmapManager instance
	 */
	public static synchronized BitmapManager getInstance() {
		if (instance == null) {
			instance = new BitmapManager();
		}
		return instance;
	}

	private BitmapManager() {
	}

	/**
	 * Get thread state of specified thread.<br>
	 * If thread state was not found, a thread state instance is created.
	 * 
	 * @param thread thread to obtain thread state
	 * @return thread state of thread to caller
	 */
	private synchronized ThreadDecodeState getThreadState(Thread thread) {
		// Creates the entry on first use, so any thread that has called setThreadOptions has an
		// entry from then on.
		ThreadDecodeState fileDecodingState = (ThreadDecodeState) threadStates.get(thread);
		if (fileDecodingState == null) {
			fileDecodingState = new ThreadDecodeState();
			threadStates.put(thread, fileDecodingState);
		}
		return fileDecodingState;
	}

	/**
	 * Attach options to specified thread.
	 * 
	 * @param thread Thread to be attached
	 * @param options BitmapFactory.Options to be attached.
	 */
	private synchronized void setThreadOptions(Thread thread, Options options) {
		ThreadDecodeState state = getThreadState(thread);
		state.options = options;
	}

	/**
	 * Remove options from specified thread.
	 * 
	 * @param thread Thread to be removed
	 */
	private synchronized void clearThreadOptions(Thread thread) {
		// Precondition: setThreadOptions was called earlier for this thread, so the entry exists.
		// decodeFileDescriptor keeps this order.
		ThreadDecodeState state = (ThreadDecodeState) threadStates.get(thread);
		state.options = null;
	}

	/**
	 * Get decoding allowance of specified thread.
	 * 
	 * @param thread Thread to be determined
	 * @return If the thread is allowed to decode, <code>true</code> is returned. Otherwise (disallowed), <code>false</code> is returned.
	 */
	private synchronized boolean isThreadAllowed(Thread thread) {
		ThreadDecodeState state = (ThreadDecodeState) threadStates.get(thread);
		// A thread with no entry counts as allowed. Only an explicit CANCEL state blocks decoding.
		return (state != null) ? (state.state != State.CANCEL) : true;
	}

	/**
	 * Decodes file descriptor.<br>
	 * Decoding can be interrupted by options.
	 * 
	 * @param fd The file descriptor to decode
	 * @param options Decoding parameter
	 * @return Decoded bitmap, or <code>null</code> if the image could not be decoded.
	 */
	public final Bitmap decodeFileDescriptor(FileDescriptor fd, Options options) {
		Bitmap bm = null;

		// options must be non-null. If it is already cancelled, decoding is skipped and null is
		// returned.
		if (!(options.mCancel)) {
			Thread thread = Thread.currentThread();
			if (isThreadAllowed(thread)) {
				// The options are attached to the thread only for the duration of the decode
				// below, then detached.
				setThreadOptions(thread, options);
				// The padding rectangle is not requested.
				bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
				clearThreadOptions(thread);
			} else {
				Log.d("BitmapManager", "Thread " + thread + " is not allowed to decode.");
			}
		}

		return bm;
	}

}
