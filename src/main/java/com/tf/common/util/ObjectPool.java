/*
 * Keeps up to 16 objects for reuse behind one lock. acquire hands back the most recently released
 * object. release drops an object when the pool is full or already holds an equal one.
 */
package com.tf.common.util;

import java.util.ArrayList;

/** Objects kept for reuse: acquire() gives one back (or null when none is kept), release() keeps one. */
public class ObjectPool {

    private static final int CAPACITY = 16;

    private final ArrayList<Object> free = new ArrayList<Object>();

    public synchronized Object acquire() {
        return free.isEmpty() ? null : free.remove(free.size() - 1);
    }

    public synchronized void release(Object object) {
        if (free.size() < CAPACITY && !free.contains(object)) {
            free.add(object);
        }
    }
}
