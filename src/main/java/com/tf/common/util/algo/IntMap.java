/*
 * Maps int keys to boxed Integers in a sorted SparseArray, so an absent key reads as null rather
 * than as a sentinel value.
 */
package com.tf.common.util.algo;

/** ints by int key; get() gives null for a key never put. */
public class IntMap {

    private final SparseArray map = new SparseArray();

    public void put(int key, int value) {
        map.put(key, Integer.valueOf(value));
    }

    public Integer get(int key) {
        return (Integer) map.get(key);
    }
}
