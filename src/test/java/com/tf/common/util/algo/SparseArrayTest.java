/*
 * Checks SparseArray, which keeps its keys sorted, and IntIntMap, which keeps its keys in
 * insertion order.
 */
package com.tf.common.util.algo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SparseArrayTest {

    @Test
    public void keysStaySortedThroughPutAndRemove() {
        // Starts with room for one entry, so the puts below must grow it.
        SparseArray array = new SparseArray(1);
        array.put(30, "c");
        array.put(10, "a");
        array.put(20, "b");
        // Putting an existing key replaces its value in place.
        array.put(10, "A");
        array.remove(20);

        assertEquals(2, array.size());
        assertEquals(10, array.keyAt(0));
        assertEquals("A", array.valueAt(0));
        assertEquals(30, array.keyAt(1));
        assertEquals(1, array.indexOfKey(30));
        // An absent key reads as -1 from indexOfKey and null from get.
        assertEquals(-1, array.indexOfKey(20));
        assertNull(array.get(20));
    }

    @Test
    public void intIntMapKeepsInsertionOrder() {
        IntIntMap map = new IntIntMap(1);
        map.put(5, 50);
        map.put(2, 20);
        map.put(5, 55);

        // Key 5 stays first though 2 is smaller, and replacing its value keeps that position; a
        // missing key reads -1.
        assertEquals(5, map.keys[0]);
        assertEquals(55, map.values[0]);
        assertEquals(20, map.get(2));
        assertEquals(-1, map.get(7));
    }
}
