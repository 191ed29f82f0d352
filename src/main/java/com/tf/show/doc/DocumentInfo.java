package com.tf.show.doc;

/**
 * Document-wide settings read with a presentation: the number of the first slide.
 */
public class DocumentInfo {

	public int _nFirstSlideNumber = 1;
}
