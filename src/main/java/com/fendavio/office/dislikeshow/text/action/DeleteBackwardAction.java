/*
 * Deletes backward by sending a synthetic soft-keyboard DEL press and release to the editable root
 * view, so the view's own key handling carries out the deletion and any undo handling that goes
 * with it.
 */
package com.fendavio.office.dislikeshow.text.action;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Deletes backward by sending a DEL key press and release to the editable root view.
 */
public final class DeleteBackwardAction extends EditorAction {

	public DeleteBackwardAction(ShowEditorActivity context, int id) {
		super(context, R.id.show_action_edit_text_delete_backward);
	}

	@Override
	protected final void doIt(ActionExtras extras) {

		EditableRootView rootView = (EditableRootView) ((ShowEditorPresenter) getEditorActivity().getStateManager()).getSelectableRootView();

		// Without a selectable root view, no event is sent.
		if (rootView != null) {
			long uptime = SystemClock.uptimeMillis();
			KeyEvent buKeyEvent = new KeyEvent(uptime, uptime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
					KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			rootView.dispatchKeyEvent(buKeyEvent);

			// The release reuses the press's down time with a fresh event time, so the two events
			// form a single key press.
			KeyEvent nKeyEvent = new KeyEvent(SystemClock.uptimeMillis(), uptime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
					KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			rootView.dispatchKeyEvent(nKeyEvent);
		}
	}
}
