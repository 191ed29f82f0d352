package com.tf.thinkdroid.calcchart;

import com.tf.drawing.IShape;

/** An editor whose chart actions work on the shape selected in it. */
public interface ActivityCallback {

	/** The selected shape (a chart's host shape when a chart is selected), or null. */
	IShape getSelectedShape();
}
