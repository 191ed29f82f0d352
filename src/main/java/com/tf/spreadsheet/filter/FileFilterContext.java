/*
 * Holds a file fixed at construction and a map of named properties. put and setProperty store the
 * same way, a repeated key keeps its last value, and an absent key reads as null.
 */
package com.tf.spreadsheet.filter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What a filter works on: the file, the password of an encrypted one, and other properties.
 */
public class FileFilterContext {

	public final File file;
	/**
	 * Null until a caller sets it.
	 */
	public String password;
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public FileFilterContext(File file) {
		this.file = file;
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public void put(String key, Object value) {
		setProperty(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}
}
