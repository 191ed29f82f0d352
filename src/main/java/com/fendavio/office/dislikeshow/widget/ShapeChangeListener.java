package com.fendavio.office.dislikeshow.widget;

import com.tf.drawing.ShapeList;

/**
 * The listener which listenes any changes in any shape.
 *
 */
public interface ShapeChangeListener {

	/**
	 * It will be invoked when a shape is changed.
	 *
	 * @param shapes the changed shapes
	 */
	void onShapesChanged(ShapeList shapes);
}
