/*
 * Answers debug mode from DebugFlags' single constant, so the two always match.
 */
package com.tf.base;

/**
 * Whether the program runs in debug mode.
 */
public final class DebugMode {
	private DebugMode() {
	}

	public static boolean isEnabled() {
		return DebugFlags.isDebugMode();
	}
}
