/*
 * Long-click listener that shows the pressed view's content description as a tooltip; returning
 * false leaves the long click unconsumed.
 */
package com.tf.thinkdroid.calc.edit;

import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

final class CalcEditorActivity$2 implements View.OnLongClickListener {
	CalcEditorActivity$2(CalcEditorActivity activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(View v) {
		DisplayUtils2.showTooltip(v.getContext(), v, v.getContentDescription());
		return false;
	}

	final CalcEditorActivity activity;
}
