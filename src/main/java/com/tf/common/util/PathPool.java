/*
 * Hands out empty GeneralPath objects, reusing those given back through recycle and making new
 * ones when the shared ObjectPool has none. recycle resets a path before pooling it, so obtain
 * never returns one that still holds segments.
 */
package com.tf.common.util;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/** Empty paths kept for reuse by the shape trackers. */
public final class PathPool {

    private static final ObjectPool pool = new ObjectPool();

    private PathPool() {
    }

    /** An empty path. */
    public static GeneralPath obtain() {
        GeneralPath path = (GeneralPath) pool.acquire();
        return path != null ? path : new GeneralPath();
    }

    /** A path around the rectangle. */
    public static GeneralPath obtain(Rectangle rect) {
        GeneralPath path = obtain();
        // With connect false the rectangle starts its own subpath.
        path.append(rect, false);
        return path;
    }

    /** Takes the path back, emptied; it must not be used afterwards. */
    public static void recycle(GeneralPath path) {
        path.reset();
        pool.release(path);
    }
}
