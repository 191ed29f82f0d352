/*
 * Delayed task that re-anchors the finder's option popup to its option button, passing -1 for both
 * size arguments; listener holds the layout listener that posted it.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.common.widget.FinderView;

final class CalcEditorActivity$1$1 implements Runnable {
	public final void run() {
		finderView.optionPopup.update(finderView.optionButton, -1, -1);
	}

	CalcEditorActivity$1$1(CalcEditorActivity$1 listener, FinderView finderView) {
		this.listener = listener;
		this.finderView = finderView;
	}

	final CalcEditorActivity$1 listener;
	final FinderView finderView;
}
