/*
 * A non-instantiable holder of one static factory method, which wraps the given presentation in a
 * new ShowWriter on every call.
 */
package com.tf.show.filter;

import com.seltatec.io.DocumentSession;
import com.tf.show.doc.ShowDoc;

/**
 * Makes the writer of a presentation.
 */
public final class ShowWriterFactory {

	private ShowWriterFactory() {
	}

	/** The writer of the document; one writer writes every format, by the type its write gets. */
	public static ShowWriter createWriter(ShowDoc document, DocumentSession session, int type) {
		return new ShowWriter(document);
	}
}
