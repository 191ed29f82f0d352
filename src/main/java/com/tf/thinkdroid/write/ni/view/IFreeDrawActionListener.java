/*
 * A single callback with no arguments, made when the pad's list of shapes changes.
 */
package com.tf.thinkdroid.write.ni.view;

/** Hears the free-drawing pad's shapes change, to enable its erase buttons. */
public interface IFreeDrawActionListener {
	void shapeListChanged();
}
