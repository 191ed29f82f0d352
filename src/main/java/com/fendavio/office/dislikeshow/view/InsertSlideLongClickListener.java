/*
 * Shows the localized new-slide label as a tooltip anchored to the long-pressed view.
 */
package com.fendavio.office.dislikeshow.view;

import android.content.res.Resources;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;

/**
 * 새로운 슬라이드를 만들 때 생성되는 tooltip에 관련한 listener
 * 
 *
 */

public final class InsertSlideLongClickListener implements OnLongClickListener {
	
	final ShowEditorActivity activity;
	
	public InsertSlideLongClickListener(ShowEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		Resources resources = activity.getResources();
		String title = resources.getString(R.string.show_label_new_slide);
		
		activity.showTooltip(title, v, true);
		// Returning true consumes the long press, so Android does not also deliver a click to this
		// view when the finger lifts.
		return true;
	}
}
