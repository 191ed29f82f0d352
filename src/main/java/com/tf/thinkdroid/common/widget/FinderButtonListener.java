/*
 * Handles the finder's buttons and the Enter key by reading FinderView fields directly. Each click
 * first reports the keyboard as closed. It then runs previous, next or replace, or toggles the
 * options popup. That popup is created on the first options click and reused afterwards.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;

final class FinderButtonListener implements View.OnClickListener, View.OnKeyListener {
	final FinderView finderView;
	
	
	/*
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View view) {
		
		int viewId = view.getId();
		finderView.notifyKeyboardClosed();
		if (viewId == R.id.findview_prev_btn) {
			// Previous is called only when a listener is set; with none, the click does nothing
			// beyond closing the keyboard.
			if (finderView.previousListener != null) {
				finderView.previousListener.onPrevious();
			}
		} else if (viewId == R.id.findview_next_btn) {
			finderView.notifyNext();
		} else if (viewId == R.id.findview_replace_btn) {
			finderView.performReplace();
		} else if (viewId == R.id.findview_option_btn) {
	
			if (finderView.optionPopup == null) {
				finderView.createOptionPopup();
			}
			if (finderView.optionPopup.isShowing()) {
				finderView.optionPopup.dismiss();
			} else {
				// The negative measured right edge of the popup content plus the button width
				// moves the drop-down left from the button. For content edge 300 and button width
				// 48, the offset is -252, so a 300-wide popup ends at the button's right edge.
				int xLoc = -DisplayUtils2.getMeasuredRect(finderView.popupContent).right + finderView.optionButton.getWidth();
				int yLoc = finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_popup_location_margin);
				finderView.optionPopup.showAsDropDown(view, xLoc, yLoc);
			}
			
			
			// It will prevent the Edittext cursor blinks & keyboard appearing when find popup appears.
			finderView.findEditText.editText.clearFocus();
			// Both fields lose focus, and the keyboard is hidden through the find field's window
			// token.
			finderView.replaceEditText.editText.clearFocus();
			
			InputMethodManager manager = (InputMethodManager) finderView.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(finderView.findEditText.editText.getWindowToken(), 0);
		}
	}


	private FinderButtonListener(FinderView finderView) {
		
		this.finderView = finderView;
	}

	FinderButtonListener(FinderView finderView, byte marker) {

		this(finderView);
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Both key-down and key-up of Enter are consumed, but notifyNext runs once, on key-down;
		// other keys return false and pass on.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				finderView.notifyNext();
			}

			return true;
		} else {

			return false;
		}
	}
}
