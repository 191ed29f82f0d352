/*
 * Sheet header for the editor that ignores touches while the hosting CalcEditorActivity has input
 * blocked and does nothing on long press, otherwise leaving touch handling to SheetHeaderView.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetHeaderView;

public class EditorSheetHeaderView extends SheetHeaderView {

	//===========================================================================================
	// Public Methods
	//===========================================================================================
	public EditorSheetHeaderView(Context context, BookView bookView) {
		super(context, bookView);
		
	}

	public void onLongPress(MotionEvent e) {
		// Do nothing
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The context must be a CalcEditorActivity, or this cast throws ClassCastException.
		CalcEditorActivity calcEditorActivity = (CalcEditorActivity)getContext();
		if(calcEditorActivity.inputBlocked) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
