/*
 * Holds a display resolution for DisplayMetricsUtil; reading it before a positive value is set
 * throws IllegalStateException.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.awt.DisplayMetricsUtil;

public final class ResolutionHolder extends DisplayMetricsUtil {
    
    public ResolutionHolder() {
    }
    
    @Override
    protected final int getResolution() {
        // Zero, the field default, and negative values both count as unset.
        if (resolution > 0) {
            return resolution;
        }
        throw new IllegalStateException("resolution is not set");
    }
    
    @Override
    protected final void setResolution(int resolution) {
        this.resolution = resolution;
    }
    
    private int resolution;
}
