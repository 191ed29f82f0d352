package com.tf.thinkdroid.common.widget.zoom;

/**
 * Told the zoom that the one-finger zoom has set.
 */
public interface ZoomScaleListener {

    void setZoom(float zoom);
}
