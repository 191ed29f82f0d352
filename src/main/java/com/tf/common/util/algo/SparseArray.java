/*
 * Maps int keys to objects in two parallel arrays kept sorted by key. get, put and remove find a
 * key by binary search over the first size entries, and put and remove shift the tail to keep that
 * order. Every method locks the instance, so each call is atomic. A walk by index with size, keyAt
 * and valueAt can still see the contents change between calls unless the caller holds the
 * instance's lock around the loop.
 */
package com.tf.common.util.algo;

import java.util.Arrays;

/** Objects by int key, the keys kept sorted; index i runs over the keys in ascending order. One may be shared between threads (the slide picture worker fills the caches that the main thread releases). */
public class SparseArray {

    private int[] keys;
    private Object[] values;
    private int size;

    public SparseArray() {
        this(10);
    }

    public SparseArray(int capacity) {
        keys = new int[Math.max(1, capacity)];
        values = new Object[keys.length];
    }

    /** The value for the key, or null. */
    public synchronized Object get(int key) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        return i < 0 ? null : values[i];
    }

    public synchronized void put(int key, Object value) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        // A miss returns -(insertion point) - 1, so ~i is where the key belongs: with keys 2, 5,
        // 9, key 6 gives -3 and is inserted at index 2.
        i = ~i;
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    public synchronized void remove(int key) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            System.arraycopy(keys, i + 1, keys, i, size - i - 1);
            System.arraycopy(values, i + 1, values, i, size - i - 1);
            // The freed last slot is cleared so the array keeps no reference to the removed
            // object.
            values[--size] = null;
        }
    }

    public synchronized int size() {
        return size;
    }

    public synchronized int keyAt(int index) {
        return keys[index];
    }

    public synchronized Object valueAt(int index) {
        return values[index];
    }

    /** The index of the key, or a negative number when it is absent. */
    public synchronized int indexOfKey(int key) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        return i < 0 ? -1 : i;
    }

    public synchronized void clear() {
        Arrays.fill(values, 0, size, null);
        size = 0;
    }
}
