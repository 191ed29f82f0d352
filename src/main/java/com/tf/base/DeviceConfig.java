/*
 * Reads the device model from Build once, when the class is initialised, into a mutable static.
 */
package com.tf.base;

/**
 * What the program knows of the device it runs on.
 */
public final class DeviceConfig {
	public static String modelName = android.os.Build.MODEL;

	private DeviceConfig() {
	}
}
