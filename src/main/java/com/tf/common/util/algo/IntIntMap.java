/*
 * Maps int keys to int values in two parallel public arrays. New keys are appended in the order
 * they are first put, and lookup is a linear scan over the first size entries. The arrays double
 * when full, and entries past size carry no meaning.
 */
package com.tf.common.util.algo;

import java.util.Arrays;

/** ints by int key, kept in the order they were first put: keys[i] maps to values[i]. */
public class IntIntMap {

    public int[] keys;
    public int[] values;
    private int size;

    public IntIntMap() {
        this(10);
    }

    public IntIntMap(int capacity) {
        keys = new int[Math.max(1, capacity)];
        values = new int[keys.length];
    }

    private int indexOf(int key) {
        for (int i = 0; i < size; i++) {
            if (keys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /** The value for the key, or -1 when it is absent. */
    public int get(int key) {
        int i = indexOf(key);
        // -1 stands for absent, so a stored -1 reads the same as a missing key.
        return i < 0 ? -1 : values[i];
    }

    public void put(int key, int value) {
        int i = indexOf(key);
        if (i < 0) {
            if (size == keys.length) {
                // The capacity is at least 1, so doubling always grows the arrays: 10 becomes 20,
                // then 40.
                keys = Arrays.copyOf(keys, size * 2);
                values = Arrays.copyOf(values, size * 2);
            }
            i = size++;
            keys[i] = key;
        }
        values[i] = value;
    }
}
