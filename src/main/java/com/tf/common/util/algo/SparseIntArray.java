/*
 * Maps int keys to int values in public parallel arrays kept sorted by key. Each put finds its
 * slot by binary search and shifts later entries right, doubling the arrays when full. Unlike
 * SparseArray it takes no lock, and slots past the size hold leftovers or zero.
 */
package com.tf.common.util.algo;

import java.util.Arrays;

/** ints by int key, the keys kept sorted: keys[i] maps to values[i] for i below the size. */
public class SparseIntArray {

    public int[] keys;
    public int[] values;
    private int size;

    public SparseIntArray(int capacity) {
        keys = new int[Math.max(1, capacity)];
        values = new int[keys.length];
    }

    public void put(int key, int value) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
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
}
