/*
 * A process-wide configuration held in a static field that starts null; encoding defaults to UTF-8
 * and stays mutable, while the program name is fixed for each instance.
 */
package com.tf.spreadsheet.doc;

/**
 * Settings of the spreadsheet program that reading and writing use: its name and the charset of
 * text files.
 */
public class SpreadsheetConfig {

	private static SpreadsheetConfig instance;

	public final String applicationName;
	public String encoding = "UTF-8";

	public SpreadsheetConfig(String applicationName) {
		this.applicationName = applicationName;
	}

	public static SpreadsheetConfig getInstance() {
		return instance;
	}

	public static void setInstance(SpreadsheetConfig config) {
		instance = config;
	}
}
