/*
 * A FrameLayout laid over the sheet so that the editor's floating views stack above the cells;
 * attachTo keeps a reference to the activity that owns it.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

/** The layer over the sheet that holds the editor's floating views (free drawing, shape text). */
public class CalcSheetOverlayerLayout extends FrameLayout {
	private CalcEditorActivity activity;

	public CalcSheetOverlayerLayout(Context context) {
		super(context);
	}

	public CalcSheetOverlayerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachTo(CalcEditorActivity activity) {
		this.activity = activity;
	}
}
