/*
 * Shape handles for one sheet pane, sized at 12 density-independent pixels converted to screen
 * pixels, for example 24 at density 2.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

/** The selection handles over the shapes selected in a sheet pane. */
public class CalcShapeTracker extends ShapeTracker {

	public CalcShapeTracker(SheetView view) {
		super(view.getContext(), view, (int) (12 * view.getResources().getDisplayMetrics().density));
	}

	public void setShapeList(ShapeList list) {
		setTarget(list);
	}
}
