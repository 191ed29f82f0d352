/*
 * Resolves the master that governs a slide. A master governs itself; any other slide uses the
 * document's link for it and falls back to the document's default master when there is none.
 */
package com.tf.show.util;

import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

/**
 * The master of a slide.
 */
public final class MasterUtils {

	private MasterUtils() {
	}

	/** The master the slide (or layout) follows, the document's first for a master or none. */
	public static Master getMaster(ShowDoc doc, Slide slide) {
		if (slide instanceof Master) {
			return (Master) slide;
		}
		Master master = doc.getMasterOf(slide);
		return master != null ? master : doc.getMaster();
	}
}
