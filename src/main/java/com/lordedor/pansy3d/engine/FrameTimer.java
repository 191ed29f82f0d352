/*
 * Two package-private fields, set and read directly, with no behaviour of their own.
 */
package com.lordedor.pansy3d.engine;

/** The time of the last frame drawn (0 before the first), and the thread that draws them. */
final class FrameTimer {

	long lastFrameTime;
	Thread thread;
}
