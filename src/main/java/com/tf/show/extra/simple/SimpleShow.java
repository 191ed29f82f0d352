/*
 * Holds slides in insertion order; getSlide indexes that order and throws
 * IndexOutOfBoundsException outside 0 to getSlideCount() - 1.
 */
package com.tf.show.extra.simple;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a presentation, slide by slide.
 */
public class SimpleShow {

	private final List<SimpleSlide> slides = new ArrayList<SimpleSlide>();

	public void addSlide(SimpleSlide slide) {
		slides.add(slide);
	}

	public int getSlideCount() {
		return slides.size();
	}

	public SimpleSlide getSlide(int index) {
		return slides.get(index);
	}
}
