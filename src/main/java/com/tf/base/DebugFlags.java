/*
 * Routes every debug query to one constant, so all five checks always agree; while it is false,
 * log and printReport write nothing.
 */
package com.tf.base;

import android.util.Log;

import java.util.Map;

/**
 * Switches for debug output, all off in a release build.
 */
public final class DebugFlags {
	/**
	 * Being static final, this single value switches every check at once, including PerfMeasure's
	 * timing.
	 */
	private static final boolean DEBUG = false;

	private DebugFlags() {
	}

	public static boolean isDebug() {
		return DEBUG;
	}

	public static boolean isEnabled() {
		return DEBUG;
	}

	public static boolean isDebugMode() {
		return DEBUG;
	}

	public static boolean isDebugEnabled() {
		return DEBUG;
	}

	public static boolean isMeasureEnabled() {
		return DEBUG;
	}

	public static void log(String message) {
		log("TF", message);
	}

	public static void log(String tag, String message) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void printReport(Map<String, Long> results) {
		// The map is walked even when DEBUG is false; each "key : value" line is then dropped by
		// log.
		for (Map.Entry<String, Long> entry : results.entrySet()) {
			log("PerfReport", entry.getKey() + " : " + entry.getValue());
		}
	}
}
