package com.tf.thinkdroid.common.util;

import android.view.View;

/**
 * Layer types of views (0: none, 1: software, 2: hardware, as View.LAYER_TYPE_*).
 */
public final class ViewLayerUtil {

    private ViewLayerUtil() {
    }

    public static void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }
}
