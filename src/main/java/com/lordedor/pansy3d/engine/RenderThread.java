/*
 * Loops while engine.initialized stays true, running the engine's renderer and sleeping 16 ms
 * between runs; an interrupt ends the loop at once.
 */
package com.lordedor.pansy3d.engine;

/** Asks for a frame about sixty times a second while the engine runs and is not paused. */
final class RenderThread extends Thread {

	private final RenderEngine engine;

	RenderThread(RenderEngine engine) {
		super("pansy3d-render");
		this.engine = engine;
	}

	@Override
	public void run() {
		while (engine.initialized) {
			engine.renderer.run();
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
