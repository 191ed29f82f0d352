/*
 * Sets up a new ShowDoc: prepare gives it the default page setup and font, then createMaster and
 * createLayout build a master and its layouts on that document.
 */
package com.tf.show.filter;

import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideLayoutType;

/**
 * Makes the master and layouts of a new presentation.
 */
public final class LayoutFactory {

	private LayoutFactory() {
	}

	/** Gives a new document the default slide size and its default font. */
	public static void prepare(ShowDoc doc) {
		doc.setPageSetup(PageSetup.getDefault());
		doc.addFont("Arial");
	}

	public static Master createMaster(ShowDoc doc) {
		return new Master(doc);
	}

	public static Layout createLayout(SlideLayoutType type, Master master) {
		// The layout takes the master's own document.
		return new Layout(master.document, type, master);
	}
}
