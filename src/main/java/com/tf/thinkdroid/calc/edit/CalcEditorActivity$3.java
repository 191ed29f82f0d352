/*
 * Long-click listener that pops up a tooltip from the pressed view's content description and
 * returns false, so the event is not marked consumed.
 */
package com.tf.thinkdroid.calc.edit;

import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

final class CalcEditorActivity$3 implements View.OnLongClickListener {
	CalcEditorActivity$3(CalcEditorActivity activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(View v) {
		DisplayUtils2.showTooltip(v.getContext(), v, v.getContentDescription());
		return false;
	}

	final CalcEditorActivity activity;
}
