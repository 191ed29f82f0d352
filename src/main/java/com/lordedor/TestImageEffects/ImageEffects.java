/*
 * The class cannot be instantiated, and its one query answers false unconditionally, so callers
 * take the branch that works without effects.
 */
package com.lordedor.TestImageEffects;

/**
 * Stand-in for the artistic picture effects, which an OpenGL image filter engine renders on the
 * device. This host has no such renderer, so the effects are reported as unavailable and the
 * picture popups offer their plain picture styles instead.
 */
public final class ImageEffects {

	private ImageEffects() {
	}

	/** Whether the effects engine can render here: never on this host. */
	public static boolean isAvailable() {
		return false;
	}
}
