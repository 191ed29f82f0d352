/*
 * Holds the running model and its scene for the renderer to read; update passes the seconds on to
 * the model and does nothing while none is set.
 */
package com.lordedor.pansy3d.transitions;

import com.lordedor.pansy3d.engine.scene.Scene;
import com.lordedor.pansy3d.transitions.models.TransitionModel;

/** The transition the engine runs (its model) and the scene it is drawn in. */
public final class MenuActions {

	public TransitionModel currentModel;
	public Scene activeScene;

	/** Moves the running transition on by the seconds passed. */
	public void update(float seconds) {
		if (currentModel != null) {
			currentModel.update(seconds);
		}
	}
}
