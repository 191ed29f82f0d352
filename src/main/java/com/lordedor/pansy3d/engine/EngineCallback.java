/*
 * A Runnable that asks the GL view for one render; it does nothing while the view is null or the
 * engine is paused.
 */
package com.lordedor.pansy3d.engine;

/** Asks the engine's view for a frame: the view renders only when asked (RENDERMODE_WHEN_DIRTY). */
final class EngineCallback implements Runnable {

	private final RenderEngine engine;

	EngineCallback(RenderEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		if (engine.glView != null && !engine.paused) {
			engine.glView.requestRender();
		}
	}
}
