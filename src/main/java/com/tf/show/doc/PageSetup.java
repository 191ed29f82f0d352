package com.tf.show.doc;

import java.awt.Dimension;

/**
 * The slide size of a presentation, in points (720 x 540 is 4:3, 960 x 540 is 16:9).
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
		return new PageSetup(720, 540);
	}
}
