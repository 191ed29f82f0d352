/*
 * A mutable event record handed to FilterEventListener. Each constructor fills only the fields its
 * kind uses and leaves the rest null or zero; no constructor sets total.
 */
package com.tf.show.filter.event;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

/**
 * An event of a presentation reader. Types: -1 error, 1 document created, 2 slide count known (in total),
 * 3 model read, 4 painter validated, 5 slide read, 6 all read, 9 slide ids read, 10 password
 * required.
 */
public class FilterEvent {

	public int type;
	public ShowDoc document;
	public Slide slide;
	/**
	 * Stays -1 for document and error events, which no slide belongs to.
	 */
	public int slideIndex = -1;
	public int total;
	public Throwable error;

	public FilterEvent(int type, ShowDoc document) {
		this.type = type;
		this.document = document;
	}

	public FilterEvent(int type, Slide slide, int slideIndex) {
		this.type = type;
		this.slide = slide;
		this.slideIndex = slideIndex;
	}

	public FilterEvent(Throwable error) {
		// The cast picks the ShowDoc constructor, so an error event has type -1, no document and
		// slideIndex -1.
		this(-1, (ShowDoc) null);
		this.error = error;
	}
}
