/*
 * Converts between an animation's duration in milliseconds and five named speeds, with -1 meaning
 * it lasts until the slide ends.
 */
package com.tf.show.editor.filter.slidetiming.type;

/**
 * The duration of an animation: its milliseconds, or until the slide ends ("indefinite").
 */
public enum AnimationInfoSpeed {
	VerySlow(5000), Slow(3000), Medium(2000), Fast(1000), VeryFast(500), UntilEndOfSlide(-1);

	public final long millis;

	AnimationInfoSpeed(long millis) {
		this.millis = millis;
	}

	/** The speed of the duration, the nearest one for a duration between them. */
	public static AnimationInfoSpeed fromMillis(long millis) {
		if (millis < 0) {
			return UntilEndOfSlide;
		}
		AnimationInfoSpeed best = Fast;
		for (AnimationInfoSpeed s : values()) {
			// UntilEndOfSlide is skipped, and the strict < keeps the current best on a tie: 1500
			// is 500 from both Medium and Fast and stays Fast, while 0 gives VeryFast.
			if (s.millis >= 0 && Math.abs(s.millis - millis) < Math.abs(best.millis - millis)) {
				best = s;
			}
		}
		return best;
	}
}
