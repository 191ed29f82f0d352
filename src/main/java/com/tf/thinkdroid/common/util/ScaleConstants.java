/*
 * Derives fixed fractions, 95 and 90 percent, of the inherited maxMemory as static constants.
 */
package com.tf.thinkdroid.common.util;

public final class ScaleConstants extends MemoryCache {
    
    protected static final double scale95 = maxMemory * 0.95;
    protected static final double scale90 = maxMemory * 0.90;
    private static double cachedScale = 0;
    
    private static ThreadLocal perThreadValue = new ThreadLocal();

}
