/*
 * Base class that only keeps the context and listener given at construction in protected fields
 * for subclasses; it watches nothing itself.
 */
package com.tf.thinkdroid.common.sensor;

import android.content.Context;

/**
 * Watches a device service for an activity and tells its listener of changes. Add-on classes named
 * in AddOnClassNames.serviceHandlerClasses extend it.
 */
public class ServiceHandler {

    protected final Context context;

    protected final ServiceChangeListener listener;

    public ServiceHandler(Context context, ServiceChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
