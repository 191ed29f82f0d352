/*
 * Stores elapsed times in insertion order, one per key; a repeated key keeps its first position
 * but takes the new time. getResults hands out a copy, so iterating it needs no lock.
 */
package com.tf.base.measure;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the times that {@link PerfMeasure} records, by message.
 */
public final class PerfRecorder {
	private static final Map<String, Long> results = new LinkedHashMap<String, Long>();

	private PerfRecorder() {
	}

	static synchronized void put(String message, long millis) {
		results.put(message, millis);
	}

	public static synchronized Map<String, Long> getResults() {
		return new LinkedHashMap<String, Long>(results);
	}
}
