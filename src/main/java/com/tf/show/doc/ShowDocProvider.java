/*
 * Gives the editor's transition popup access to per-slide settings by slide id, going through the
 * presentation's getSlideById on each call.
 */
package com.tf.show.doc;

/**
 * The slide settings of a presentation as the editor's transition popup reads and changes them.
 */
public class ShowDocProvider {

	private final ShowDoc document;

	public ShowDocProvider(ShowDoc document) {
		this.document = document;
	}

	/** The slide of the id, which holds its settings (transition, timing). */
	public Slide getSlideSettings(int slideId) {
		return document.getSlideById(slideId);
	}

	/**
	 * Gives the slide a new transition of the type, duration (in seconds) and direction, keeping
	 * its speed and automatic advance; the transition it had is left as it was, for undo.
	 */
	public void setTransition(int slideId, int type, float duration, int direction) {
		Slide slide = document.getSlideById(slideId);
		SlideTransition old = slide.getTransition();
		SlideTransition transition = new SlideTransition();
		// Only speed and delay carry over from the old transition; with no earlier transition they
		// keep SlideTransition's own defaults.
		if (old != null) {
			transition.speed = old.speed;
			transition.delay = old.delay;
		}
		transition.type = type;
		// effect is set to the same value as type.
		transition.effect = type;
		transition.duration = duration;
		transition.direction = direction;
		slide.setTransition(transition);
	}
}
