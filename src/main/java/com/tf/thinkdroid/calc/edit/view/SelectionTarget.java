/*
 * Extends the pane's default shape tracker with the hooks the editor calls: the raw tracker list,
 * a reset of the current gesture, and an auto-scroll query that answers no here.
 */
package com.tf.thinkdroid.calc.edit.view;

import com.tf.thinkdroid.calc.view.DefaultShapeTracker;
import com.tf.thinkdroid.calc.view.SheetView;

import java.util.List;

/** An editing pane's shape tracker as the editor selects with it. */
public abstract class SelectionTarget extends DefaultShapeTracker {
	public SelectionTarget(SheetView view) {
		super(view);
	}

	/** The handles of the shapes tracked. */
	public List getTrackers() {
		// Returns the field itself, not a copy, so changes made by the caller reach the tracker.
		return trackerItems;
	}

	/** Forgets the gesture under way (at -1, -1: none), as when the multi-selection mode changes. */
	public void resetSelection(int x, int y) {
		// The coordinates are not read; every call drops the mode to MODE_NONE.
		setMode(MODE_NONE, null);
	}

	/** Whether the pane scrolls by itself while a shape is dragged past its edge. */
	public boolean isAutoScrolling() {
		return false;
	}
}
