package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

/**
 * Zoom buttons plus a one-finger zoom: a drag that starts on the zoom view zooms in when it goes
 * up and out when it goes down, by a factor of two for the height of the view, within the zoom
 * source's range.
 */
public final class OneFingerZoomControls extends ZoomControls {

    private static final float STEP = 1.25f;

    private Zoomable source;
    private ZoomScaleListener listener;
    private float startY;
    private float startZoom;

    /** Takes the touches of the one-finger zoom; both names are read by the editors. */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return zoomBy(event);
        }
    };

    public final View.OnTouchListener onTouchListener = touchListener;

    public OneFingerZoomControls(Context context) {
        super(context);
        setVisibility(GONE);
        setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                apply(source == null ? 1f : source.getZoom() * STEP);
            }
        });
        setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                apply(source == null ? 1f : source.getZoom() / STEP);
            }
        });
    }

    public void setZoomSource(Zoomable source) {
        this.source = source;
    }

    public void setZoomListener(ZoomScaleListener listener) {
        this.listener = listener;
    }

    private boolean zoomBy(MotionEvent event) {
        if (source == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                startZoom = source.getZoom();
                return true;
            case MotionEvent.ACTION_MOVE:
                View view = source.getZoomView();
                int height = (view == null || view.getHeight() == 0) ? 1 : view.getHeight();
                apply(startZoom * (float) Math.pow(2, (startY - event.getY()) / height));
                return true;
            default:
                return false;
        }
    }

    private void apply(float zoom) {
        if (source == null) {
            return;
        }
        float z = Math.max(source.getMinZoom(), Math.min(source.getMaxZoom(), zoom));
        setIsZoomInEnabled(z < source.getMaxZoom());
        setIsZoomOutEnabled(z > source.getMinZoom());
        if (listener != null) {
            listener.setZoom(z);
        }
    }
}
