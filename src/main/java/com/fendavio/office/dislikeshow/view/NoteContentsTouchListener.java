/*
 * On every touch of the note contents it redraws the main show view if that view is found.
 * Returning false leaves the touch unconsumed, so the touched view still handles it as usual.
 */
package com.fendavio.office.dislikeshow.view;

import android.view.MotionEvent;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;

/**
 * 사용자 Touch Event발생시 호출되는 Listener
 * 
 *
 */

public final class NoteContentsTouchListener implements View.OnTouchListener {
	
	final ShowEditorActivity activity;
	
	public NoteContentsTouchListener(ShowEditorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		View view = activity.findViewById(R.id.show_ui_main);
		if (view != null) {
			view.invalidate();	
		}
		return false;
	}
}
