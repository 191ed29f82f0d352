/*
 * Stores the runtime's maximum heap size with high and low watermarks at 83% and 73% of it; for a
 * 256 MB heap these are about 212 MB and 187 MB. It also holds a singleton instance and an empty
 * list.
 */
package com.tf.thinkdroid.common.util;

import java.util.ArrayList;

public class MemoryCache {
    protected static final Runtime runtime = Runtime.getRuntime();

    protected static final long maxMemory = runtime.maxMemory();

    private static final double highWatermark = maxMemory * 0.83;

    private static final double lowWatermark = maxMemory * 0.73;

    private static MemoryCache instance = new MemoryCache();

    private ArrayList cache = new ArrayList();
    
}
