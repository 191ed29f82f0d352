/*
 * A process-wide memory gauge that compares the heap in use against fixed fractions of the maximum
 * heap. Every subclass constructor registers itself as the instance, so the manager constructed
 * last wins. getInstance lazily builds a heap-only default when none exists.
 */
package com.tf.show.util;

/**
 * Tells whether there is memory left for one more slide bitmap or one more part to read. The
 * manager made last is the one getInstance gives; before one is made, a manager that measures
 * the Java heap alone.
 */
public abstract class ShowMemoryManager {

	/** The most heap this process may use, in bytes. */
	protected static final double MAXIMUM_HEAP_SPACE = Runtime.getRuntime().maxMemory();

	private static ShowMemoryManager instance;

	protected ShowMemoryManager() {
		// Any subclass construction, the default's included, replaces the shared instance at this
		// point.
		instance = this;
	}

	public static synchronized ShowMemoryManager getInstance() {
		if (instance == null) {
			new ShowMemoryManager() {
				@Override
				protected boolean isDangerMemory() {
					// Example: with a 1000 MB maximum, 960 MB in use is above 950, so
					// isEnoughMemory gives false. The parsing check trips earlier, at 900 MB.
					return getUsedMemory() > MAXIMUM_HEAP_SPACE * 0.95;
				}

				@Override
				protected boolean isDangerParsableMemory() {
					return getUsedMemory() > MAXIMUM_HEAP_SPACE * 0.9;
				}
			};
		}
		return instance;
	}

	/** The heap in use, in bytes. */
	protected static double getUsedMemory() {
		Runtime r = Runtime.getRuntime();
		// Counts only heap already allocated by the JVM that is not free; heap not yet allocated
		// is not counted as used.
		return r.totalMemory() - r.freeMemory();
	}

	protected abstract boolean isDangerMemory();

	protected abstract boolean isDangerParsableMemory();

	public boolean isEnoughMemory() {
		return !isDangerMemory();
	}
}
