/*
 * Keeps up to 16 emptied sets for reuse, the last one returned going out first; both methods lock
 * the class, so threads can share the pool.
 */
package com.tf.show.doc.text;

import java.util.ArrayDeque;

/**
 * A pool of attribute sets for the short-lived sets that text actions fill and hand over.
 */
public final class AttributeSetCache {

	private static final ArrayDeque<SimpleAttributeSet> POOL = new ArrayDeque<SimpleAttributeSet>();

	private AttributeSetCache() {
	}

	/** An empty set, from the pool when it has one. */
	public static synchronized SimpleAttributeSet obtain() {
		SimpleAttributeSet set = POOL.poll();
		return set != null ? set : new SimpleAttributeSet();
	}

	/** Empties the set and returns it to the pool; the caller no longer uses it. */
	public static synchronized void recycle(SimpleAttributeSet set) {
		if (set != null && POOL.size() < 16) {
			// Clearing the keys and the resolve parent makes the next obtain start empty; sets
			// beyond 16 are simply dropped.
			set.attributes.clear();
			set.parent = null;
			POOL.push(set);
		}
	}
}
