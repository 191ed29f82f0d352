/*
 * A plain HashMap from string keys to values: put replaces any earlier value under the same key,
 * and null values are allowed. has tells a key stored with null from a missing key, which get
 * cannot do.
 */
package com.tf.thinkdroid.common.app;

import java.util.HashMap;

/**
 * The values handed to an {@link Action} when it runs: its selection, the result of an activity it
 * started, and the other extras that Action's setExtra and getExtra methods keep under their keys.
 */
public class ActionExtras extends HashMap<String, Object> {

    public ActionExtras() {
        super();
    }

    public ActionExtras(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Whether a value is kept under the given key.
     */
    public boolean has(String key) {
        return containsKey(key);
    }
}
