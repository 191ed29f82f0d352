/*
 * Forwards both checks to DebugFlags, so this second set always matches the first.
 */
package com.tf.base;

/**
 * The second set of debug switches; follows {@link DebugFlags}.
 */
public final class DebugFlags2 {
	private DebugFlags2() {
	}

	public static boolean isEnabled() {
		return DebugFlags.isEnabled();
	}

	public static boolean isDebugEnabled() {
		return DebugFlags.isDebugEnabled();
	}
}
