/*
 * Times runs by name. mark stores a start time for a run, and record puts the milliseconds elapsed
 * since that mark into PerfRecorder under "run message". Both do nothing unless DebugFlags
 * measuring is on, and the shared map is guarded by the class lock.
 */
package com.tf.base.measure;

import com.tf.base.DebugFlags;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures the time between marks of one named run (INIT_OPEN, APP_CLOSE, ...), when measuring is on.
 */
public final class PerfMeasure {
	private static final Map<String, Long> marks = new HashMap<String, Long>();

	private PerfMeasure() {
	}

	public static synchronized void mark(String run, String message) {
		if (DebugFlags.isMeasureEnabled()) {
			marks.put(run, System.currentTimeMillis());
			log(run, message);
		}
	}

	public static synchronized void record(String run, String message) {
		if (DebugFlags.isMeasureEnabled()) {
			Long start = marks.get(run);
			// With no mark for the run, 0 is recorded; for example, a mark at 1000 ms and a record
			// at 1250 ms store 250.
			PerfRecorder.put(run + " " + message, start == null ? 0 : System.currentTimeMillis() - start);
		}
	}

	public static void record(String run) {
		record(run, run);
	}

	public static void log(String run, String message) {
		DebugFlags.log(run, message);
	}

	public static void logDebug(String run, String message) {
		log(run, message);
	}

	public static synchronized void clear(String run) {
		marks.remove(run);
	}

	public static void report(String run) {
		DebugFlags.printReport(PerfRecorder.getResults());
	}
}
