/*
 * A single callback, called with one progress value per frame.
 */
package com.lordedor.pansy3d;

/** Hears each frame the render engine draws, with the progress of the transition shown (0 to 1). */
public interface FrameListener {

	void onFrame(float progress);
}
