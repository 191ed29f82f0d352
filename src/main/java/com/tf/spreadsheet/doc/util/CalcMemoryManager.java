/*
 * A static slot, filled by setInstance and read by getInstance, shares one manager across the
 * code. It is null until something sets it. onLowMemory hands the signal straight on to the
 * listener given at construction.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.thinkdroid.calc.util.CalcMemoryListener;

/** The memory watch of the spreadsheet code: the listener told when memory runs low. */
public class CalcMemoryManager {

	/**
	 * Each setInstance call replaces it, so the last manager set wins.
	 */
	private static CalcMemoryManager instance;
	private final CalcMemoryListener listener;

	public CalcMemoryManager(CalcMemoryListener listener) {
		this.listener = listener;
	}

	public static CalcMemoryManager getInstance() {
		return instance;
	}

	public static void setInstance(CalcMemoryManager manager) {
		instance = manager;
	}

	/** Memory runs low: the listener lets go of what can be made again. */
	public void onLowMemory() {
		listener.onLowMemory();
	}
}
