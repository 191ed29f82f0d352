/*
 * A shared map from each thread to an open mark, guarded by its own lock, carries each release to
 * the matching hold.
 */
package com.tf.thinkdroid.calc;

import java.util.HashMap;
import java.util.Map;

/**
 * Parks a loading thread while the UI asks the user something (a password, a text encoding):
 * hold blocks the thread until release is called for it; a release that comes first lets the
 * next hold pass at once.
 */
final class ThreadGate {

	private static final Map<Thread, Boolean> OPEN = new HashMap<Thread, Boolean>();

	private ThreadGate() {
	}

	static void hold(Thread thread) {
		synchronized (OPEN) {
			// remove both tests for the mark and uses it up, so each release lets one hold pass;
			// two releases before a hold count once.
			while (OPEN.remove(thread) == null) {
				try {
					OPEN.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the hold with no mark taken: the flag is set again, and a
					// later release waits for the next hold.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	static void release(Thread thread) {
		if (thread == null)
			return;
		synchronized (OPEN) {
			OPEN.put(thread, Boolean.TRUE);
			// Wakes every parked hold; holds for other threads find no mark and wait again.
			OPEN.notifyAll();
		}
	}
}
