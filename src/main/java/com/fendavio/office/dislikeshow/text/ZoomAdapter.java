/*
 * Exposes the host listener's view to the zoom widget. The current zoom is read from the view and
 * the range is fixed at 0.25 to 1. setZoom ignores every request, so the widget cannot change the
 * scale through this adapter.
 */
package com.fendavio.office.dislikeshow.text;

import android.view.View;

import com.tf.thinkdroid.common.widget.zoom.Zoomable;
import com.tf.thinkdroid.common.widget.zoom.ZoomScaleListener;

/**
 * Adapter Class for Zoom
 */
final class ZoomAdapter implements Zoomable, ZoomScaleListener {
    private final SelectionGestureListener host;

    ZoomAdapter(SelectionGestureListener host) {
        this.host = host;
    }

    @Override
    public final float getZoom() {
        return this.host.view.getZoom();
    }

    @Override
    public final float getMaxZoom() {
        return 1;
    }

    @Override
    public final float getMinZoom() {
        return 0.25F;
    }

    @Override
    public final View getZoomView() {
        return host.view.getContentView();
    }

    @Override
    public final void setZoom(float s) {}
}
