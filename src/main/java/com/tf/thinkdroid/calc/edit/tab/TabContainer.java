/*
 * A FrameLayout that tracks which of its panels, keyed by int in panels, is on screen;
 * currentPanel is -1 when none is.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the panels that open over the sheet tabs (the rename bar); one shows at a time. */
final class TabContainer extends FrameLayout {
	final SparseArray<TabAnimator> panels = new SparseArray<TabAnimator>();
	int currentPanel = -1;

	TabContainer(Context context) {
		super(context);
		// A generated id, unique among the app's views.
		setId(View.generateViewId());
	}

	boolean isPanelShown() {
		return currentPanel != -1;
	}

	boolean isPanelShown(int panel) {
		return currentPanel == panel;
	}

	void hidePanel() {
		// With no panel shown, the lookup of -1 finds nothing, and only currentPanel is reset.
		TabAnimator animator = panels.get(currentPanel);
		if (animator != null)
			animator.setVisibility(View.GONE, animator.hideAnimation);
		currentPanel = -1;
	}
}
