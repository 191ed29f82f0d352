/*
 * Formats keep their values in PropertyContainer's table under int keys; every subclass shares key
 * 0 for its on/off switch.
 */
package com.tf.drawing;

/** Base of the formats of a shape (fill, line, text, picture, effects): a table of keyed values. */
public abstract class AbstractFormat extends PropertyContainer {

	/** Keys of the format classes; each class has its own range. */
	public static final int ENABLED = 0;

	/**
	 * Copies through copyProperties; subclasses narrow the return type.
	 */
	public AbstractFormat copyFormat() {
		return (AbstractFormat) copyProperties();
	}

	public void setEnabled(boolean enabled) {
		put(ENABLED, enabled);
	}

	public boolean isEnabled() {
		return getBooleanProperty(ENABLED);
	}
}
