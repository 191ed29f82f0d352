/*
 * Wraps one title box as the only child of a LinearLayout, so the box finds the bar as its parent,
 * and turns a confirmed title into an action run. The text goes into a new Intent under
 * "editChartTitle", that intent goes into fresh extras, and the activity's action with the given
 * id runs with them.
 */
package com.tf.thinkdroid.calcchart.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

/**
 * Holds chart title boxes (ChartTitleEditView): a title confirmed in one runs the title action
 * of its id (chart or axis title) with the text as the intent's "editChartTitle".
 */
public class ChartTitleBarView extends LinearLayout {

	public ChartTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A bar holding the title box, as the box's OK expects of its parent (a popup item's view). */
	public static ChartTitleBarView hold(ChartTitleEditView box) {
		ChartTitleBarView bar = new ChartTitleBarView(box.getContext(), null);
		bar.addView(box);
		return bar;
	}

	/** The title box that the bar holds. */
	public static ChartTitleEditView held(android.view.View bar) {
		// The box must be the bar's first child, as hold places it; a view of another kind passed
		// in fails one of the casts with ClassCastException.
		return (ChartTitleEditView) ((ChartTitleBarView) bar).getChildAt(0);
	}

	public void performChartTitleEditOKClicked(int actionId, String text) {
		// The bar's context must be an ActionFrameWorkActivity with an action registered under
		// actionId; otherwise the cast fails, or getAction returns null and the call throws.
		ActionExtras extras = new ActionExtras();
		Action.setExtraIntent(extras, new Intent().putExtra("editChartTitle", text));
		((ActionFrameWorkActivity) getContext()).getAction(actionId).action(extras);
	}
}
