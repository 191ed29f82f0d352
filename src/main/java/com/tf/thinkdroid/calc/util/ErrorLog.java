/*
 * Thin static wrappers over TFLog's CALC category: error and logError both log at error level, log
 * logs at debug level and warn at warning level, each passing the throwable through.
 */
package com.tf.thinkdroid.calc.util;

import com.tf.base.TFLog;

/**
 * The spreadsheet's error log, written through TFLog's CALC category.
 */
public class ErrorLog {

	public static void error(String message, Throwable t) {
		TFLog.error(TFLog.Category.CALC, message, t);
	}

	public static void logError(String message, Throwable t) {
		TFLog.error(TFLog.Category.CALC, message, t);
	}

	public static void log(String message, Throwable t) {
		TFLog.debug(TFLog.Category.CALC, message, t);
	}

	public static void warn(String message, Throwable t) {
		TFLog.warn(TFLog.Category.CALC, message, t);
	}
}
