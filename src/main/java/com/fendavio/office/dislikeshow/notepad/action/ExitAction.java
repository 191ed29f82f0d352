/*
 * Notepad action registered under the fixed notepad exit id; running it asks the show activity to
 * show the notepad and then refreshes the slide show view.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class ExitAction extends ShowAction {

    public ExitAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_exit);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
		ShowActivity activity = getShowActivity();
		getActionID();
		activity.showNotepad();

		// Runs after showNotepad has returned, so the view is redrawn only once that call is done.
		getShowActivity().getSlideShowView().refresh();
    }
}
