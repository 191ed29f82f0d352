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

	public void performChartTitleEditOKClicked(int actionId, String text) {
		ActionExtras extras = new ActionExtras();
		Action.setExtraIntent(extras, new Intent().putExtra("editChartTitle", text));
		((ActionFrameWorkActivity) getContext()).getAction(actionId).action(extras);
	}
}
