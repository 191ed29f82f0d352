package com.tf.show.filter.event;

/**
 * Receives the events of a presentation reader while it reads.
 */
public interface FilterEventListener {

	/** A slide or another part was read. */
	void onProgress(FilterEvent event);

	/** The reader entered another state: document, model, finished. */
	void onStatus(FilterEvent event);
}
