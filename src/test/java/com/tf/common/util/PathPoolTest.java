/*
 * Checks that pooled objects are reused: a recycled path comes back as the same instance with no
 * points, and a pool holds a released object once however often it is released.
 */
package com.tf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

import org.junit.Test;

public class PathPoolTest {

    @Test
    public void aRecycledPathComesBackEmpty() {
        GeneralPath path = PathPool.obtain(new Rectangle(10, 20, 30, 40));
        assertEquals(new Rectangle(10, 20, 30, 40), path.getBounds());

        PathPool.recycle(path);
        // The path recycled just before is the one handed out, cleared of its rectangle.
        GeneralPath again = PathPool.obtain();

        assertSame(path, again);
        assertNull(again.getCurrentPoint());
    }

    @Test
    public void aPoolGivesEachKeptObjectOnce() {
        ObjectPool pool = new ObjectPool();
        Object kept = new Object();
        pool.release(kept);
        pool.release(kept);

        assertSame(kept, pool.acquire());
        // An empty pool returns null rather than a new object.
        assertNull(pool.acquire());
    }
}
