/*
 * Runs as a repeating UI-thread task posted on the widget every 16 ms. In edge mode it scrolls a
 * quarter of a tab per frame until it is stopped. In timed mode it splits the distance left over
 * the frames left. Every start stops the previous run first, so only one run of each scroller is
 * queued at a time.
 */
package com.tf.thinkdroid.calc.view.tab;

/**
 * Scrolls the tab bar: to a place over a given time, or on and on toward an edge while a dragged
 * tab is held there.
 */
public class TabScroller implements Runnable {
	private static final int FRAME = 16;
	private final TabWidget widget;
	public boolean running;
	/** Below 0 toward the start, above 0 toward the end; 0 for a timed scroll. */
	public int direction;
	private int remaining;
	private int frames;

	public TabScroller(TabWidget widget) {
		this.widget = widget;
	}

	/** -1 at the start edge, 1 at the end edge, 0 between them. */
	public int edgeAt(int x) {
		int edge = widget.tabWidth / 2;
		if (x < edge)
			return -1;
		if (x > widget.getWidth() - edge)
			return 1;
		return 0;
	}

	public void start(int edge) {
		stop();
		direction = edge;
		running = true;
		widget.post(this);
	}

	public void startScroll(int delta, int duration) {
		stop();
		direction = 0;
		remaining = delta;
		// Example: 300 ms gives 18 frames. A 100-pixel scroll moves 5 pixels first, and the last
		// frame takes whatever is left, so the steps add up to delta.
		frames = Math.max(1, duration / FRAME);
		running = true;
		widget.post(this);
	}

	public void stop() {
		running = false;
		widget.removeCallbacks(this);
	}

	public void run() {
		if (!running)
			return;
		if (direction != 0) {
			// Edge mode never ends by itself; stop() must be called.
			widget.scrollBy(direction * widget.tabWidth / 4, false);
		} else {
			int step = remaining / frames;
			widget.scrollBy(step, false);
			remaining -= step;
			if (--frames <= 0 || remaining == 0) {
				running = false;
				return;
			}
		}
		widget.postDelayed(this, FRAME);
	}
}
