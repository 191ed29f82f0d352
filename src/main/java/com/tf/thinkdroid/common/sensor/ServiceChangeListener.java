package com.tf.thinkdroid.common.sensor;

/**
 * Told by a ServiceHandler when its device service changes.
 */
public interface ServiceChangeListener {
}
