package com.tf.show.doc;

/**
 * A slide master: the background, placeholders and text styles its layouts and slides take.
 */
public class Master extends Slide {

	public Master(ShowDoc document) {
		super(document);
	}

	@Override
	public boolean isMaster() {
		return true;
	}
}
