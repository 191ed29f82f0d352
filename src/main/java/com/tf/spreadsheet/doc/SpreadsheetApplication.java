/*
 * Keeps one process-wide instance that is set explicitly through setInstance; getInstance returns
 * null until then. Services are appended to a list in order, and this class does not remove them
 * or check for duplicates.
 */
package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/** The spreadsheet program in this process, with the services of the workbooks that it has open. */
public class SpreadsheetApplication {

	private static SpreadsheetApplication instance;

	private final List<BookService> services = new ArrayList<BookService>();

	public static void setInstance(SpreadsheetApplication application) {
		instance = application;
	}

	public static SpreadsheetApplication getInstance() {
		return instance;
	}

	public void addService(BookService service) {
		services.add(service);
	}
}
