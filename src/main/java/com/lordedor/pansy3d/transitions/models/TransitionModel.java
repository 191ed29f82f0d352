/*
 * Base of the engine's models, holding an optional Animation that update advances.
 */
package com.lordedor.pansy3d.transitions.models;

/** A transition the engine draws: its animation's time, and the size it is drawn at. */
public abstract class TransitionModel {

	/** The run of a transition: its time passed, its length, and the eased ratio the shaders blend by. */
	public static final class Animation {
		public float duration = 1f;
		public float elapsed;
		public boolean running = true;

		/** How far the transition went, 0 to 1. */
		public float getProgress() {
			// A duration of 0 or less counts as done and gives 1 without dividing by zero;
			// duration 2 with elapsed 0.5 gives 0.25.
			return duration <= 0f ? 1f : Math.min(1f, elapsed / duration);
		}

		/** The progress eased in and out (smoothstep), as the shaders take it. */
		public float getRatio() {
			float p = getProgress();
			// At p 0.25 the ratio is 0.0625 × 2.5 = 0.15625; 0, 0.5 and 1 map to themselves.
			return p * p * (3f - 2f * p);
		}

		public void update(float seconds) {
			if (running) {
				elapsed += seconds;
				// running turns false on the update where elapsed reaches duration; elapsed may
				// pass it, and getProgress clamps that to 1.
				running = elapsed < duration;
			}
		}

		public void stop() {
			running = false;
		}
	}

	public Animation animation;

	/** Advances the transition by the seconds passed since the last frame. */
	public void update(float seconds) {
		if (animation != null) {
			animation.update(seconds);
		}
	}

	/** Lays the model out for a view of the given width to height ratio. */
	public abstract void resize(float aspect);
}
