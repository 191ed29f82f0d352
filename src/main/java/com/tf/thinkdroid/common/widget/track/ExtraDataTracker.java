/*
 * Exposes one untyped object that a tracker holds for whoever hosts it.
 */
package com.tf.thinkdroid.common.widget.track;

/** A tracker that carries data for its host, such as the state of a table selection. */
public interface ExtraDataTracker {

	Object getExtraData();
}
