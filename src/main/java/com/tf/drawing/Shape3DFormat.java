/*
 * Keeps one String key, PRESET, and reads it back with a cast; this class sets no default of its
 * own.
 */
package com.tf.drawing;

/** The bevel preset of a shape's 3D look ("circle", "angle", ...). */
public class Shape3DFormat extends AbstractFormat {

	public static final int PRESET = 1001;

	public String getPreset() {
		return (String) get(PRESET);
	}

	public void setPreset(String preset) {
		put(PRESET, preset);
	}
}
