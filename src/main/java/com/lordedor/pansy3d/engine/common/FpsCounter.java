/*
 * Three public counters that callers update and read directly; the class has no logic.
 */
package com.lordedor.pansy3d.engine.common;

/** Counts the frames drawn: fps is the count of the last whole second. */
public final class FpsCounter {

	public int frameCount;
	public long lastTime;
	public int fps;
}
