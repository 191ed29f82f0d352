package com.tf.thinkdroid.common.widget.zoom;

import android.view.View;

/**
 * What the one-finger zoom changes: its zoom, the range it may take, and the view showing it.
 */
public interface Zoomable {

    float getZoom();

    float getMaxZoom();

    float getMinZoom();

    View getZoomView();
}
