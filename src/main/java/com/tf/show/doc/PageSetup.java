/*
 * Wraps the slide size in a java.awt.Dimension, which callers read directly through _paperSize;
 * getDefault returns a new object on each call.
 */
package com.tf.show.doc;

import java.awt.Dimension;

/**
 * The slide size of a presentation, in document units of 1/1440 inch (14400 x 10800 is 4:3 at
 * 10 x 7.5 inches).
 */
public class PageSetup {

	public Dimension _paperSize;

	public PageSetup(int width, int height) {
		_paperSize = new Dimension(width, height);
	}

	/**
	 * The slide size of a new presentation: 4:3.
	 */
	public static PageSetup getDefault() {
		return new PageSetup(14400, 10800);
	}
}
