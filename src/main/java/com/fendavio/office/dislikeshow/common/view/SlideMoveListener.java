/*
 * A callback for a slide reorder, given the old and new positions.
 */
package com.fendavio.office.dislikeshow.common.view;

/**
 * Told when the slide at one index has been dragged to another in the slide list.
 */
public interface SlideMoveListener {

	void onSlideMoved(int oldIndex, int newIndex);
}
