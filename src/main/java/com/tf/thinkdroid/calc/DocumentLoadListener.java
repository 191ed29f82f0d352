/*
 * Runs when the loader creates a book: installs a default CMCalc spreadsheet config if none is
 * set, then hands the book to the activity and its status handler. Closing needs no work.
 */
package com.tf.thinkdroid.calc;

import com.tf.common.api.Document;
import com.tf.common.framework.documentloader.DocumentLoadCallback;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.SpreadsheetConfig;

public final class DocumentLoadListener implements DocumentLoadCallback {private CalcViewerActivity activity;

	@Override
	public final void onDocumentLoaded(Document document) {
		// register the calc configuration if none is set yet
		if (SpreadsheetConfig.getInstance() == null) {
			// Only a missing config is replaced, so a config installed earlier is kept across
			// loads.
			SpreadsheetConfig.setInstance(new CalcSpreadsheetConfig("CMCalc"));
		}
		activity.setBook((CVBook) document);
		activity.statusHandler.setDocument((CVBook) document);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onDocumentClosed(Document document) {
	}

	public DocumentLoadListener(CalcViewerActivity activity) {
		this.activity = activity;
	}
}
