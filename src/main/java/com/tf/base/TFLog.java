/*
 * Sends messages to Android's Log, using the category's enum name as the tag, so each product area
 * can be filtered on its own. Every message passes through String.valueOf, so a null message logs
 * as "null" instead of failing. The long names (debug, error, logException) only forward to the
 * short ones, and a maps to Log.wtf. Unlike DebugFlags.log, nothing here checks the debug switch.
 */
package com.tf.base;

import android.util.Log;

/**
 * Logging by product area.
 */
public final class TFLog {
	/**
	 * Renaming a constant changes the tag under which its messages appear.
	 */
	public enum Category {
		COMMON, CALC, SHOW, WRITE, PDF
	}

	private TFLog() {
	}

	public static void d(Category category, String message) {
		Log.d(category.name(), String.valueOf(message));
	}

	public static void d(Category category, String message, Throwable t) {
		Log.d(category.name(), String.valueOf(message), t);
	}

	public static void debug(Category category, String message) {
		d(category, message);
	}

	public static void debug(Category category, String message, Throwable t) {
		d(category, message, t);
	}

	/**
	 * log writes at info level, while d writes at debug level.
	 */
	public static void log(Category category, String message) {
		Log.i(category.name(), String.valueOf(message));
	}

	public static void a(Category category, String message) {
		Log.wtf(category.name(), String.valueOf(message));
	}

	public static void warn(Category category, String message) {
		Log.w(category.name(), String.valueOf(message));
	}

	public static void warn(Category category, String message, Throwable t) {
		Log.w(category.name(), String.valueOf(message), t);
	}

	public static void e(Category category, String message) {
		Log.e(category.name(), String.valueOf(message));
	}

	public static void e(Category category, String message, Throwable t) {
		Log.e(category.name(), String.valueOf(message), t);
	}

	public static void error(Category category, String message) {
		e(category, message);
	}

	public static void error(Category category, String message, Throwable t) {
		e(category, message, t);
	}

	public static void logException(Category category, String message, Throwable t) {
		e(category, message, t);
	}
}
