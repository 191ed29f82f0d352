/*
 * Reports the caches as in use whenever FileLocker holds any lock at all, whichever file that lock
 * covers.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;

import com.tf.io.FileLocker;

/**
 * Whether the caches are in use: a document is open, and its files must stay.
 */
public final class CacheLockChecker {

	private CacheLockChecker() {
	}

	public static boolean isLocked(Context context) {
		return FileLocker.hasLocks();
	}
}
