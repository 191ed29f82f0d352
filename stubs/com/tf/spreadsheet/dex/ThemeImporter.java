/*
 * Adds to the importer the theme it read, typed only as Object.
 */
package com.tf.spreadsheet.dex;

/** Stand-in (see SpreadsheetFilterFactory): the secondary dex module's importer of a DrawingML theme part. */
public interface ThemeImporter extends SpreadsheetFilterFactory.Importer {
	Object getTheme();
}
