/*
 * Reads the session's binary into a fresh ShowDoc with a ShowReader, then copies each slide's
 * content into a SimpleSlide in document order. A ShowFilterException from the read gives null,
 * never a partial show.
 */
package com.tf.show.filter;

import com.seltatec.io.DocumentSession;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.extra.simple.SimpleShow;
import com.tf.show.extra.simple.SimpleSlide;

/**
 * Takes the text of the presentation of a session, slide by slide.
 */
public abstract class TxtFilter {

	/** The text of each slide of the session's file; null when the file can't be read. */
	public SimpleShow filter(DocumentSession session) {
		ShowDoc doc = new ShowDoc();
		try {
			new ShowReader().read(session.getBinary(), doc);
		} catch (ShowFilterException e) {
			return null;
		}
		SimpleShow show = new SimpleShow();
		// One SimpleSlide per slide, in the order getSlides returns them, so slide positions match
		// the document's.
		for (Slide slide : doc.getSlides()) {
			show.addSlide(new SimpleSlide(slide.getContent()));
		}
		return show;
	}
}
