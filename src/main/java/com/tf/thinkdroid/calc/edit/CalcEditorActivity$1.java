/*
 * Layout-change listener that, while the finder's option popup is showing and has an option
 * button, schedules a delayed task to re-anchor the popup after the view's bounds change.
 */
package com.tf.thinkdroid.calc.edit;

import android.os.Handler;
import android.view.View;

import com.tf.thinkdroid.common.widget.FinderView;

final class CalcEditorActivity$1 implements View.OnLayoutChangeListener {
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// option popup 이 visible 상태일 때는 팝업 위치를 다시 재조정해준다.
		FinderView finderView = activity.getPresenter().getFinderView();
		if (finderView != null && finderView.optionPopup != null && finderView.optionPopup.isShowing() && finderView.optionButton != null) {
			// A Handler built without arguments binds to the calling thread's looper, and the
			// update runs 100 ms later rather than inside this callback.
			Handler optionPopupHandler = new Handler();
			optionPopupHandler.postDelayed(new CalcEditorActivity$1$1(this, finderView), 100);
		}
	}

	CalcEditorActivity$1(CalcEditorActivity activity) {
		this.activity = activity;
	}

	final CalcEditorActivity activity;
}
