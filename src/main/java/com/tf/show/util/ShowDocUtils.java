/*
 * Prepares a presentation model for writing by making sure it carries a DocumentInfo. An existing
 * one is never replaced, so repeated calls change nothing after the first.
 */
package com.tf.show.util;

import com.tf.show.doc.DocumentInfo;
import com.tf.show.doc.ShowDoc;

/**
 * Helpers on a whole presentation.
 */
public final class ShowDocUtils {

	private ShowDocUtils() {
	}

	/**
	 * Readies the document for a writer: the writer reads the document info, which a document
	 * that was not read from a file may lack. The model holds every slide in memory, so no slide
	 * is read back from the source here whatever needReader says.
	 */
	public static void prepareForSave(ShowDoc document, boolean needReader) {
		// Only a missing info object is filled in; needReader never affects the result.
		if (document.info == null) {
			document.info = new DocumentInfo();
		}
	}
}
