/*
 * A static entry point that installs a default SpreadsheetConfig when none exists.
 */
package com.tf.spreadsheet.doc;

/** The settings that the spreadsheet model reads, set up for a book made outside the spreadsheet screens. */
public final class SpreadsheetRuntime {

	private SpreadsheetRuntime() {
	}

	/** Registers the default settings when none are set yet. */
	public static void initialize() {
		// An existing config is left in place, so a repeated call has no further effect.
		if (SpreadsheetConfig.getInstance() == null)
			SpreadsheetConfig.setInstance(new SpreadsheetConfig("CMCalc"));
	}
}
