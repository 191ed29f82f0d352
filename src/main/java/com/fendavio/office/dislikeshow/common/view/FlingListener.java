/*
 * A callback pair for a fling: one call when it begins and one with the scroll position when it
 * ends.
 */
package com.fendavio.office.dislikeshow.common.view;

/**
 * Told when a scroller's fling starts and when it comes to rest (at the given position, or -1).
 */
public interface FlingListener {

	void onFlingStarted();

	void onFlingFinished(int x, int y);
}
