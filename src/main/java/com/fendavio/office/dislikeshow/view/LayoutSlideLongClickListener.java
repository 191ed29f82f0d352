/*
 * Long-pressing the slide layout button shows the localized slide-layout label as a tooltip over
 * that button.
 */
package com.fendavio.office.dislikeshow.view;

import android.content.res.Resources;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;

/**
 * Slide Layout 수정 버튼이 LongClick되었을 경우 호출되는 listener
 * 
 *
 */
public final class LayoutSlideLongClickListener implements OnLongClickListener {
	
	final ShowEditorActivity activity;
	
	public LayoutSlideLongClickListener(ShowEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		Resources resources = activity.getResources();
		String title = resources.getString(R.string.show_label_slide_layout);
		activity.showTooltip(title, v, true);
		// True marks the long press as consumed, so no click is performed on this view when the
		// press ends.
		return true;
	}
}
