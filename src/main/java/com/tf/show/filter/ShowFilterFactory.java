/*
 * Creates presentation readers; each call returns a new ShowReader, so listeners and read results
 * are never shared between calls.
 */
package com.tf.show.filter;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

/**
 * Makes the reader of a presentation file.
 */
public final class ShowFilterFactory {

	private ShowFilterFactory() {
	}

	/**
	 * The reader for the binary; one reader reads every presentation format, telling them apart
	 * by their content.
	 */
	public static ShowReader createReader(RoBinary binary, DocumentSession session) {
		return new ShowReader();
	}
}
